/*
 * Schedules again every stored work item. submitItems hands scheduleItems to the executor, which
 * runs processItems inside scheduler.runGuarded. processItems walks every key from source and
 * passes each one to sink.schedule with 1. submitItems returns before any item is scheduled.
 */
package unnamed;

import java.util.concurrent.Executor;

public class TaskDispatcher {
    public final Executor executor;
    public final ItemScheduler sink;
    public final ItemStore source;
    public final CriticalSectionGuard scheduler;

    public TaskDispatcher(Executor executor, ItemStore source, ItemScheduler sink, CriticalSectionGuard scheduler) {
        this.executor = executor;
        this.source = source;
        this.sink = sink;
        this.scheduler = scheduler;
    }

    public void submitItems() {
        executor.execute(() -> scheduleItems());
    }

    public final Object processItems() {
        for (WorkItem item : (Iterable<WorkItem>) source.getAllKeys()) {
            sink.schedule(item, 1);
        }
        return null;
    }

    public final void scheduleItems() {
        scheduler.runGuarded(() -> processItems());
    }
}
