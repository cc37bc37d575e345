/*
 * Schedules again every stored work item. submitItems hands scheduleItems to the executor, which
 * runs processItems inside scheduler.runCriticalSection. processItems walks every key from source
 * and passes each one to sink.schedule with 1. submitItems returns before any item is scheduled.
 */
package unnamed;

import java.util.concurrent.Executor;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class TaskDispatcher {
    public final Executor executor;
    public final WorkScheduler sink;
    public final PersistenceStore source;
    public final SynchronizationGuard scheduler;

    public TaskDispatcher(Executor executor, PersistenceStore source, WorkScheduler sink, SynchronizationGuard scheduler) {
        this.executor = executor;
        this.source = source;
        this.sink = sink;
        this.scheduler = scheduler;
    }

    public void submitItems() {
        executor.execute(() -> scheduleItems());
    }

    public final Object processItems() {
        for (TransportContext item : (Iterable<TransportContext>) source.getAllKeys()) {
            sink.schedule(item, 1);
        }
        return null;
    }

    public final void scheduleItems() {
        scheduler.runCriticalSection(() -> processItems());
    }
}
