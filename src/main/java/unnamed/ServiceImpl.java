/*
 * Integrity service that ServiceFactory builds from the context, the integrity settings, the
 * playback config and its resource source.
 */
package unnamed;

import android.content.Context;

public final class ServiceImpl {
    public final Context context;
    public final IntegrityProviderConfig integrityConfig;
    public final PlaybackConfigProvider playbackConfig;
    public final ResourceSource resourceSource;

    public ServiceImpl(Context context, IntegrityProviderConfig integrityConfig, PlaybackConfigProvider playbackConfig,
            ResourceSource resourceSource) {
        this.context = context;
        this.integrityConfig = integrityConfig;
        this.playbackConfig = playbackConfig;
        this.resourceSource = resourceSource;
    }
}
