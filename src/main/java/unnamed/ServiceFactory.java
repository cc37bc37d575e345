/*
 * Each call to get() builds a new ServiceImpl from the injected context and integrity-config
 * providers, the playback-config supplier and a freshly created ResourceSource.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  public final Provider contextProvider;

  public final Provider integrityConfigProvider;

  public final Provider playbackConfigProvider;

  public final Provider resourceSourceProvider;

  public ServiceFactory(Provider contextProvider,
      Provider integrityConfigProvider, Provider playbackConfigProvider,
      Provider resourceSourceProvider) {
    this.contextProvider = contextProvider;
    this.integrityConfigProvider = integrityConfigProvider;
    this.playbackConfigProvider = playbackConfigProvider;
    this.resourceSourceProvider = resourceSourceProvider;
  }

  @Override
  public final Object get() {
    Object context = contextProvider.get();
    IntegrityProviderConfig integrityConfig = (IntegrityProviderConfig) integrityConfigProvider.get();
    // The provider must actually be a PlaybackConfigProviderSupplier so that its typed get() can be
    // used; any other provider throws ClassCastException here.
    PlaybackConfigProvider playbackConfig =
        ((PlaybackConfigProviderSupplier) playbackConfigProvider).get();
    ResourceSource resourceSource = new ResourceSource();
    return new ServiceImpl((Context) context, integrityConfig, playbackConfig, resourceSource);
  }
}
