/*
 * Provider whose value is the PlaybackConfigProvider.
 */
package unnamed;

public interface PlaybackConfigProviderSupplier extends kg4 {
    @Override
    PlaybackConfigProvider a();
}
