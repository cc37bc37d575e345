/*
 * Builds an IntegrityTokenWrapper that requires both a token and an IntegrityDialogBase; setters
 * return the builder for chaining and accept null, which only build rejects.
 */
package unnamed;

public final class TokenInfoBuilder extends TokenBuilderBase {
    public String token;
    public IntegrityDialogBase integrityDialogWrapper;

    @Override
    public final TokenBuilderBase setIntegrityDialogWrapper(IntegrityDialogBase integrityDialogWrapper) {
        this.integrityDialogWrapper = integrityDialogWrapper;
        return this;
    }

    @Override
    public final TokenBuilderBase setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public final IntegrityTokenWrapper build() {
        if (this.token != null && this.integrityDialogWrapper != null)
            return new IntegrityTokenWrapper(this.token, this.integrityDialogWrapper);

        // Every missing name is collected, so with both unset the message is "Missing required
        // properties: token integrityDialogWrapper".
        StringBuilder sb = new StringBuilder();
        if (this.token == null)
            sb.append(" token");
        if (this.integrityDialogWrapper == null)
            sb.append(" integrityDialogWrapper");
        throw new IllegalStateException("Missing required properties:" + sb.toString());
    }

}
