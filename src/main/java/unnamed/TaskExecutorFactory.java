/*
 * Resolves four lazy providers on every get() and hands their values to a new TaskDispatcher, so
 * each call returns a fresh dispatcher and the dependencies are fetched at call time rather than
 * at construction.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutorFactory implements InstanceFactory {
    public final LazyProvider executorProvider;
    public final LazyProvider networkProvider;
    public final LazyProvider storageProvider;
    public final LazyProvider clockProvider;

    public TaskExecutorFactory(LazyProvider executorProvider, LazyProvider networkProvider, LazyProvider storageProvider, LazyProvider clockProvider) {
        this.executorProvider = executorProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
    }

    public static TaskExecutorFactory create(LazyProvider executorProvider, LazyProvider networkProvider, LazyProvider storageProvider, LazyProvider clockProvider) {
        return new TaskExecutorFactory(executorProvider, networkProvider, storageProvider, clockProvider);
    }

    public static TaskDispatcher newTaskExecutor(Executor executor, PersistenceStore persistenceStore, StorageHelper storageHelper, TimeSource timeSource) {
        return new TaskDispatcher(executor, persistenceStore, storageHelper, timeSource);
    }

    @Override
    public TaskDispatcher get() {
        // Providers must yield, in this order, an Executor, a PersistenceStore, a StorageHelper
        // and a TimeSource; networkProvider supplies the PersistenceStore, and a value of the
        // wrong type fails here with ClassCastException.
        return newTaskExecutor((Executor) executorProvider.get(), (PersistenceStore) networkProvider.get(), (StorageHelper) storageProvider.get(), (TimeSource) clockProvider.get());
    }
}
