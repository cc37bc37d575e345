/*
 * Resolves four lazy providers on every get() and hands their values to a new TaskDispatcher, so
 * each call returns a fresh dispatcher and the dependencies are fetched at call time rather than
 * at construction.
 */
package unnamed;

import java.util.concurrent.Executor;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import javax.inject.Provider;

public final class TaskExecutorFactory implements Factory {
    public final Provider executorProvider;
    public final Provider networkProvider;
    public final Provider storageProvider;
    public final Provider clockProvider;

    public TaskExecutorFactory(Provider executorProvider, Provider networkProvider, Provider storageProvider, Provider clockProvider) {
        this.executorProvider = executorProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
    }

    public static TaskExecutorFactory create(Provider executorProvider, Provider networkProvider, Provider storageProvider, Provider clockProvider) {
        return new TaskExecutorFactory(executorProvider, networkProvider, storageProvider, clockProvider);
    }

    public static TaskDispatcher newTaskExecutor(Executor executor, PersistenceStore persistenceStore, WorkScheduler storageHelper, SynchronizationGuard timeSource) {
        return new TaskDispatcher(executor, persistenceStore, storageHelper, timeSource);
    }

    @Override
    public TaskDispatcher get() {
        // Providers must yield, in this order, an Executor, a PersistenceStore, a WorkScheduler
        // and a SynchronizationGuard; networkProvider supplies the PersistenceStore, and a value of
        // the wrong type fails here with ClassCastException.
        return newTaskExecutor((Executor) executorProvider.get(), (PersistenceStore) networkProvider.get(), (WorkScheduler) storageProvider.get(), (SynchronizationGuard) clockProvider.get());
    }
}
