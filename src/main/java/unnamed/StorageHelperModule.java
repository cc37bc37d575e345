/*
 * Provides the work scheduler over a PersistenceStore: scheduling a context's work records in the
 * store when that context is next due, the delay coming from the SchedulerConfig for the
 * context's priority, the time still to wait and the attempt number.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.time.Clock;

public abstract class StorageHelperModule {
    public static WorkScheduler provide(Context context, PersistenceStore store, SchedulerConfig config,
            Clock clock) {
        return new WorkScheduler() {
            @Override
            public void schedule(TransportContext transportContext, int attempt) {
                schedule(transportContext, attempt, false);
            }

            @Override
            public void schedule(TransportContext transportContext, int attempt, boolean force) {
                long now = clock.getTime();
                long wait = Math.max(0L, store.getLastSeen(transportContext) - now);
                store.setLastSeen(transportContext,
                        now + config.getScheduleDelay(transportContext.getPriority(), wait, attempt));
            }
        };
    }
}
