/*
 * Closes a resource at the end of a block. With no pending error, a close failure propagates. With
 * a pending error, the close failure is attached to it as suppressed, so the first error is the
 * one kept. A null resource is skipped.
 */
package unnamed;

import kotlin.ExceptionsKt;

public abstract class Closeables {
    public static final void closeSuppressed(AutoCloseable autoCloseable, Throwable cause) {
        try {
            if (autoCloseable != null) {
                if (cause == null) {
                    autoCloseable.close();
                    return;
                }
                try {
                    autoCloseable.close();
                } catch (Throwable closeError) {
                    ExceptionsKt.addSuppressed(cause, closeError);
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows whatever escaped, checked or not, as the same object.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
