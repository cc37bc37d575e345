/*
 * Builds a CompositeComponent from five lazily resolved providers. The providers are stored at
 * construction. Each get call resolves the source, config, handler and scheduler providers afresh
 * and passes their results, cast to the expected types, to create. The timeout provider is handed
 * on unresolved.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.time.Clock;
import javax.inject.Provider;

public final class CompositeProvider implements Factory {
    public final Provider configProvider;
    public final Provider handlerProvider;
    public final Provider timeoutProvider;
    public final Provider schedulerProvider;
    public final Provider sourceProvider;

    /**
     * Parameters come in source, config, handler, scheduler, timeout order, which differs from the
     * field declaration order; of and create use the same parameter order.
     */
    public CompositeProvider(
            Provider sourceProvider,
            Provider configProvider,
            Provider handlerProvider,
            Provider schedulerProvider,
            Provider timeoutProvider
    ) {
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
        this.schedulerProvider = schedulerProvider;
        this.timeoutProvider = timeoutProvider;
    }

    public static CompositeProvider of(
            Provider sourceProvider,
            Provider configProvider,
            Provider handlerProvider,
            Provider schedulerProvider,
            Provider timeoutProvider
    ) {
        return new CompositeProvider(
                sourceProvider,
                configProvider,
                handlerProvider,
                schedulerProvider,
                timeoutProvider
        );
    }

    public static CompositeComponent create(Clock sourceProvider, Clock configProvider,
            Object handlerProvider, Object schedulerProvider, Provider timeoutProvider) {
        // The handler and scheduler arrive as Object and are cast here, so a provider that returns
        // another type fails with ClassCastException at this point.
        return new CompositeComponent(
                sourceProvider,
                configProvider,
                (Scheduler) handlerProvider,
                (TaskScheduler) schedulerProvider,
                timeoutProvider
        );
    }

    @Override
    public CompositeComponent get() {
        // Nothing is cached: every call resolves the providers again and yields a new
        // CompositeComponent.
        return create(
                (Clock) sourceProvider.get(),
                (Clock) configProvider.get(),
                handlerProvider.get(),
                schedulerProvider.get(),
                timeoutProvider
        );
    }
}
