/*
 * Holds the ThreadFactory a scheduler uses for its worker threads. The no-argument constructor
 * uses one shared default factory, which names its threads "RxNewThreadScheduler" and gives them a
 * priority read once when the class loads.
 */
package unnamed;

import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

/**
 * Scheduler that holds the thread factory used for its worker threads.
 */
public final class NewThreadScheduler extends RequestPayload {

    public static final RxThreadFactory DEFAULT_THREAD_FACTORY;

    public final ThreadFactory threadFactory;

    // Priority comes from the "rx3.newthread-priority" system property, clamped to the valid thread priority range.
    static {
        // For example, a property value of 0 becomes 1, 42 becomes 10, and an unset property gives
        // 5.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx3.newthread-priority", Thread.NORM_PRIORITY)));
        DEFAULT_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    /** Instantiates a scheduler with the default ThreadFactory. */
    public NewThreadScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }

    /**
     * Instantiates a scheduler with the specified ThreadFactory.
     * @param threadFactory the thread factory
     */
    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

}
