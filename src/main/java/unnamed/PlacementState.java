/*
 * Whether a Tapjoy placement's session counted itself in the cache and pre-render counters, so that
 * closing it takes back only what it added.
 */
package unnamed;

public final class PlacementState {
    private boolean didIncrementCache;
    private boolean didIncrementPreRender;

    public boolean isDidIncrementCache() {
        return didIncrementCache;
    }

    public void setDidIncrementCache(boolean didIncrementCache) {
        this.didIncrementCache = didIncrementCache;
    }

    public boolean isDidIncrementPreRender() {
        return didIncrementPreRender;
    }

    public void setDidIncrementPreRender(boolean didIncrementPreRender) {
        this.didIncrementPreRender = didIncrementPreRender;
    }
}
