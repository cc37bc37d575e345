/*
 * Supplies a StorageHelper by pulling a Context, PersistenceStore, StorageConfig and TaskExecutor
 * from four lazy providers and passing them to StorageHelperModule.provide. Nothing is cached
 * here: every get() asks each provider again and calls the module anew.
 */
package unnamed;

import android.content.Context;

public final class ServiceProviderFactory implements Provider2 {
    public final LazyProvider contextProvider;
    public final LazyProvider cacheProvider;
    public final LazyProvider configProvider;
    public final LazyProvider executorProvider;

    public ServiceProviderFactory(LazyProvider contextProvider, LazyProvider cacheProvider, LazyProvider configProvider, LazyProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    public static ServiceProviderFactory create(LazyProvider contextProvider, LazyProvider cacheProvider, LazyProvider configProvider, LazyProvider executorProvider) {
        return new ServiceProviderFactory(contextProvider, cacheProvider, configProvider, executorProvider);
    }

    public static StorageHelper provideInstance(Context context, PersistenceStore persistenceStore, StorageConfig config, TaskExecutor executor) {
        return (StorageHelper) NullChecks.requireNonNull(StorageHelperModule.provide(context, persistenceStore, config, executor));
    }

    @Override
    public StorageHelper get() {
        // Providers are read in constructor order and each value is cast to the type
        // provideInstance expects, so a provider wired into the wrong slot fails with
        // ClassCastException.
        return provideInstance((Context) this.contextProvider.get(), (PersistenceStore) this.cacheProvider.get(), (StorageConfig) this.configProvider.get(), (TaskExecutor) this.executorProvider.get());
    }
}
