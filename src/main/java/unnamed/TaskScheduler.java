/*
 * Event scheduler that SchedulerFactory builds from an executor, the backend registry, the work
 * scheduler, the event store and the guard around the store's critical sections.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class TaskScheduler {
    public final Executor executor;
    public final KeyValueStore backendRegistry;
    public final WorkScheduler workScheduler;
    public final PersistenceStore eventStore;
    public final SynchronizationGuard guard;

    public TaskScheduler(Executor executor, KeyValueStore backendRegistry, WorkScheduler workScheduler,
            PersistenceStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
