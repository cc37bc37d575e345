/*
 * Each call to a() builds a new ServiceImpl from the injected context and integrity-config
 * providers, the playback-config supplier and a freshly created ResourceSource.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements fg4 {
  public final kg4 contextProvider;

  public final kg4 integrityConfigProvider;

  public final kg4 playbackConfigProvider;

  public final kg4 resourceSourceProvider;

  public ServiceFactory(kg4 contextProvider,
      kg4 integrityConfigProvider, kg4 playbackConfigProvider,
      kg4 resourceSourceProvider) {
    this.contextProvider = contextProvider;
    this.integrityConfigProvider = integrityConfigProvider;
    this.playbackConfigProvider = playbackConfigProvider;
    this.resourceSourceProvider = resourceSourceProvider;
  }

  @Override
  public final Object a() {
    Object context = contextProvider.a();
    IntegrityProviderConfig integrityConfig = (IntegrityProviderConfig) integrityConfigProvider.a();
    // The provider must actually be a PlaybackConfigProviderSupplier so that its typed a() can be
    // used; any other provider throws ClassCastException here.
    PlaybackConfigProvider playbackConfig =
        ((PlaybackConfigProviderSupplier) playbackConfigProvider).a();
    ResourceSource resourceSource = new ResourceSource();
    return new ServiceImpl((Context) context, integrityConfig, playbackConfig, resourceSource);
  }
}
