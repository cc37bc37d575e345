/*
 * Channel-like contract for sending elements and closing with an optional cause. Elements go
 * either immediately through trySend or by suspending with a Continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;

public interface ValueContinuation {
    public abstract void invokeOnClose(Function1 handler);

    public abstract Object trySend(Object element);

    public abstract boolean isClosedForSend();

    public abstract Object sendSuspend(Object element, Continuation continuation);

    public abstract boolean closeChannel(Throwable cause);

    public static abstract class Defaults {
        /**
         * Kotlin default-argument bridge for closeChannel. A non-null marker means a super call
         * and is rejected.
         */
        public static boolean closeChannel$default(ValueContinuation channel, Throwable cause, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            } else {
                // Bit 0 of mask means the caller left out cause, so mask 1 closes with null, and
                // mask 0 keeps the given cause.
                if ((mask & 1) != 0) {
                    cause = null;
                }

                return channel.closeChannel(cause);
            }
        }
    }
}
