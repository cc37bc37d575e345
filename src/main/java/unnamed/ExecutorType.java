/*
 * Lists the executor groups a task can be assigned to. Each one carries a flag saying whether it
 * keeps tasks in order; only IO does not.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Defines available executor groups for threaded tasks.
 */
public enum ExecutorType
{
    /**
     * The UI executor performs operations on the main UI thread.
     */
    UI(true),

    /**
     * The Worker executor performs work on a thread.
     */
    Worker(true),

    /**
     * The IO executor performs work on IO-specific threads.
     */
    IO(false),

    /**
     * The primary executor is for all general purpose operations and should be the default choice for
     * most operations.
     */
    Primary(true);

    /** Indicates that order is preserved or not. */
    public final boolean ordered;

    /**
     * Internal constructor.
     */
    ExecutorType(boolean ordered)
    {
        // The flag is fixed per constant and cannot change after the enum is loaded.
        this.ordered = ordered;
    }

    /**
     * Retrieves all available executor types.
     *
     * @return An array of all available executor types.
     */
    @NonNull
    public static ExecutorType[] all()
    {
        // Builds a new array on each call, so a caller can modify the returned array without
        // affecting other callers. The order matches the declaration order.
        return new ExecutorType[] {UI, Worker, IO, Primary};
    }
}
