/*
 * Provider that builds a new TaskScheduler on every get call from five lazily resolved
 * dependencies; nothing is cached here.
 */
package unnamed;

import java.util.concurrent.Executor;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import javax.inject.Provider;

public final class SchedulerFactory implements Factory {
    public final Provider executorProvider;
    public final Provider txProvider;
    public final Provider timeProvider;
    public final Provider networkProvider;
    public final Provider queueProvider;

    public SchedulerFactory(Provider executorProvider, Provider txProvider, Provider timeProvider, Provider networkProvider, Provider queueProvider) {
        this.executorProvider = executorProvider;
        this.txProvider = txProvider;
        this.timeProvider = timeProvider;
        this.networkProvider = networkProvider;
        this.queueProvider = queueProvider;
    }

    public static SchedulerFactory create(Provider executorProvider, Provider txProvider, Provider timeProvider, Provider networkProvider, Provider queueProvider) {
        return new SchedulerFactory(executorProvider, txProvider, timeProvider, networkProvider, queueProvider);
    }

    /**
     * Arguments are positional; get passes the results of executorProvider, txProvider,
     * timeProvider, networkProvider and queueProvider in that order.
     */
    public static TaskScheduler newInstance(Executor executor, KeyValueStore keyValueStore, WorkScheduler storageHelper, PersistenceStore persistenceStore, SynchronizationGuard timeSource) {
        return new TaskScheduler(executor, keyValueStore, storageHelper, persistenceStore, timeSource);
    }

    @Override
    public TaskScheduler get() {
        // Casts follow position, not field names: txProvider must yield a KeyValueStore,
        // timeProvider a WorkScheduler, networkProvider a PersistenceStore and queueProvider a
        // SynchronizationGuard, or a ClassCastException is thrown.
        return newInstance((Executor) this.executorProvider.get(), (KeyValueStore) this.txProvider.get(), (WorkScheduler) this.timeProvider.get(), (PersistenceStore) this.networkProvider.get(), (SynchronizationGuard) this.queueProvider.get());
    }
}
