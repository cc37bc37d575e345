/*
 * Supplies a WorkScheduler by pulling a Context, PersistenceStore, SchedulerConfig and Clock
 * from four lazy providers and passing them to StorageHelperModule.provide. Nothing is cached
 * here: every get() asks each provider again and calls the module anew.
 */
package unnamed;

import android.content.Context;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.time.Clock;
import java.util.Objects;
import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory {
    public final Provider contextProvider;
    public final Provider cacheProvider;
    public final Provider configProvider;
    public final Provider executorProvider;

    public ServiceProviderFactory(Provider contextProvider, Provider cacheProvider, Provider configProvider, Provider executorProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    public static ServiceProviderFactory create(Provider contextProvider, Provider cacheProvider, Provider configProvider, Provider executorProvider) {
        return new ServiceProviderFactory(contextProvider, cacheProvider, configProvider, executorProvider);
    }

    public static WorkScheduler provideInstance(Context context, PersistenceStore persistenceStore, SchedulerConfig config, Clock executor) {
        return (WorkScheduler) Objects.requireNonNull(StorageHelperModule.provide(context, persistenceStore, config, executor));
    }

    @Override
    public WorkScheduler get() {
        // Providers are read in constructor order and each value is cast to the type
        // provideInstance expects, so a provider wired into the wrong slot fails with
        // ClassCastException.
        return provideInstance((Context) this.contextProvider.get(), (PersistenceStore) this.cacheProvider.get(), (SchedulerConfig) this.configProvider.get(), (Clock) this.executorProvider.get());
    }
}
