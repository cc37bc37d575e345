/*
 * Hands a value to a send channel without suspending; returns the channel's trySend result.
 */
package unnamed;

public abstract class ValueHelper {
    public static Object resumeWith(ValueContinuation channel, Object value) {
        return channel.trySend(value);
    }
}
