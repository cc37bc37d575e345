/*
 * Configuration that ServiceFactory passes to each ServiceImpl.
 */
package unnamed;

public final class PlaybackConfigProvider {
}
