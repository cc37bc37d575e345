/*
 * How many Tapjoy placements hold cached and pre-rendered content.
 */
package unnamed;

public final class CacheCounter {
    public static int cacheCount;
    public static int preRenderCount;

    public static synchronized void decrementCacheCount() {
        cacheCount--;
    }

    public static synchronized void decrementPreRenderCount() {
        preRenderCount--;
    }
}
