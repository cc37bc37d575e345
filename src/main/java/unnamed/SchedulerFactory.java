/*
 * Provider that builds a new TaskScheduler on every get call from five lazily resolved
 * dependencies; nothing is cached here.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Provider2 {
    public final LazyProvider executorProvider;
    public final LazyProvider txProvider;
    public final LazyProvider timeProvider;
    public final LazyProvider networkProvider;
    public final LazyProvider queueProvider;

    public SchedulerFactory(LazyProvider executorProvider, LazyProvider txProvider, LazyProvider timeProvider, LazyProvider networkProvider, LazyProvider queueProvider) {
        this.executorProvider = executorProvider;
        this.txProvider = txProvider;
        this.timeProvider = timeProvider;
        this.networkProvider = networkProvider;
        this.queueProvider = queueProvider;
    }

    public static SchedulerFactory create(LazyProvider executorProvider, LazyProvider txProvider, LazyProvider timeProvider, LazyProvider networkProvider, LazyProvider queueProvider) {
        return new SchedulerFactory(executorProvider, txProvider, timeProvider, networkProvider, queueProvider);
    }

    /**
     * Arguments are positional; get passes the results of executorProvider, txProvider,
     * timeProvider, networkProvider and queueProvider in that order.
     */
    public static TaskScheduler newInstance(Executor executor, KeyValueStore keyValueStore, StorageHelper storageHelper, PersistenceStore persistenceStore, TimeSource timeSource) {
        return new TaskScheduler(executor, keyValueStore, storageHelper, persistenceStore, timeSource);
    }

    @Override
    public TaskScheduler get() {
        // Casts follow position, not field names: txProvider must yield a KeyValueStore,
        // timeProvider a StorageHelper, networkProvider a PersistenceStore and queueProvider a
        // TimeSource, or a ClassCastException is thrown.
        return newInstance((Executor) this.executorProvider.get(), (KeyValueStore) this.txProvider.get(), (StorageHelper) this.timeProvider.get(), (PersistenceStore) this.networkProvider.get(), (TimeSource) this.queueProvider.get());
    }
}
