/*
 * Builds a CompositeComponent from five lazily resolved providers. The providers are stored at
 * construction. Each get call resolves the source, config, handler and scheduler providers afresh
 * and passes their results, cast to the expected types, to create. The timeout provider is handed
 * on unresolved.
 */
package unnamed;

public final class CompositeProvider implements ComponentFactory {
    public final LazyProvider configProvider;
    public final LazyProvider handlerProvider;
    public final LazyProvider timeoutProvider;
    public final LazyProvider schedulerProvider;
    public final LazyProvider sourceProvider;

    /**
     * Parameters come in source, config, handler, scheduler, timeout order, which differs from the
     * field declaration order; of and create use the same parameter order.
     */
    public CompositeProvider(
            LazyProvider sourceProvider,
            LazyProvider configProvider,
            LazyProvider handlerProvider,
            LazyProvider schedulerProvider,
            LazyProvider timeoutProvider
    ) {
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
        this.schedulerProvider = schedulerProvider;
        this.timeoutProvider = timeoutProvider;
    }

    public static CompositeProvider of(
            LazyProvider sourceProvider,
            LazyProvider configProvider,
            LazyProvider handlerProvider,
            LazyProvider schedulerProvider,
            LazyProvider timeoutProvider
    ) {
        return new CompositeProvider(
                sourceProvider,
                configProvider,
                handlerProvider,
                schedulerProvider,
                timeoutProvider
        );
    }

    public static CompositeComponent create(ComponentSource sourceProvider, ComponentSource configProvider,
            Object handlerProvider, Object schedulerProvider, LazyProvider timeoutProvider) {
        // The handler and scheduler arrive as Object and are cast here, so a provider that returns
        // another type fails with ClassCastException at this point.
        return new CompositeComponent(
                sourceProvider,
                configProvider,
                (EventHandler) handlerProvider,
                (TaskScheduler) schedulerProvider,
                timeoutProvider
        );
    }

    @Override
    public CompositeComponent get() {
        // Nothing is cached: every call resolves the providers again and yields a new
        // CompositeComponent.
        return create(
                (ComponentSource) sourceProvider.get(),
                (ComponentSource) configProvider.get(),
                handlerProvider.get(),
                schedulerProvider.get(),
                timeoutProvider
        );
    }
}
