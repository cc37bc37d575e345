/*
 * Options of one config send: the time it was asked for.
 */
package unnamed;

public final class SendOptions {
    public final long timeMillis;

    public SendOptions(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public static SendOptions current() {
        return new SendOptions(System.currentTimeMillis());
    }
}
