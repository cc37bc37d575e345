/*
 * Four data tiers; allValues returns a new array in declaration order.
 */
package unnamed;

public enum DataTier {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK;

    public static final DataTier[] allValues() {
        return new DataTier[]{MEMORY_CACHE, MEMORY, DISK, NETWORK};
    }
}
