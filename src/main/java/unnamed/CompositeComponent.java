/*
 * Component that CompositeProvider builds: two clocks, the event scheduler, the task scheduler and
 * the still unresolved provider it hands on.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

public final class CompositeComponent {
    public final Clock source;
    public final Clock config;
    public final Scheduler handler;
    public final TaskScheduler scheduler;
    public final Provider timeoutProvider;

    public CompositeComponent(Clock source, Clock config, Scheduler handler, TaskScheduler scheduler,
            Provider timeoutProvider) {
        this.source = source;
        this.config = config;
        this.handler = handler;
        this.scheduler = scheduler;
        this.timeoutProvider = timeoutProvider;
    }
}
