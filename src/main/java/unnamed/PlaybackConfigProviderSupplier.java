/*
 * Provider whose value is the PlaybackConfigProvider.
 */
package unnamed;

import javax.inject.Provider;

public interface PlaybackConfigProviderSupplier extends Provider {
    @Override
    PlaybackConfigProvider get();
}
