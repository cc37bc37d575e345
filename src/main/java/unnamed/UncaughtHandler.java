package unnamed;

import androidx.annotation.NonNull;

/**
 * <p>This interface can be implemented to further process
 * uncaught errors.</p>
 */
public interface UncaughtHandler {
    /**
     * <p>Allows further processing of an uncaught exception occurring at a thread</p>
     * @param t Thread occurred error
     * @param e Error
     */
    void onUncaughtException(@NonNull final Thread t, @NonNull final Throwable e);
}
