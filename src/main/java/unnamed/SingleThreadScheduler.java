/*
 * Holds one scheduled executor, created at construction from a thread factory. By default that
 * factory is a shared RxThreadFactory, whose thread priority is read once from a system
 * property when the class loads. SHUTDOWN is a zero-thread pool that is shut down during class
 * loading and exposed as a constant. The executor is stored in an AtomicReference, so other code
 * can read or swap it atomically.
 */
package unnamed;

import io.reactivex.rxjava3.internal.schedulers.RxThreadFactory;
import io.reactivex.rxjava3.internal.schedulers.SchedulerPoolFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleThreadScheduler extends RequestPayload {
    public static final RxThreadFactory THREAD_FACTORY;
    public static final ScheduledExecutorService SHUTDOWN;
    public final ThreadFactory threadFactory;
    public final AtomicReference<ScheduledExecutorService> scheduledExecutor;

    static {
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
        // Integer.getInteger falls back to 5 when the property is missing or cannot be parsed. The
        // value is then clamped to the thread priority range 1..10, so 15 becomes 10 and 0 becomes
        // 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx3.single-priority", 5)));
        THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleThreadScheduler() {
        this(THREAD_FACTORY);
    }

    public SingleThreadScheduler(ThreadFactory factory) {
        this.scheduledExecutor = new AtomicReference<>();
        this.threadFactory = factory;
        this.scheduledExecutor.lazySet(createExecutor(factory));
    }

    public static ScheduledExecutorService createExecutor(ThreadFactory factory) {
        return SchedulerPoolFactory.create(factory);
    }
}
