/*
 * Integrity token source that ConvertingProvider builds around the TokenHolder its delegate
 * supplies.
 */
package unnamed;

public final class IntegrityToken {
    public final TokenHolder holder;

    public IntegrityToken(TokenHolder holder) {
        this.holder = holder;
    }
}
