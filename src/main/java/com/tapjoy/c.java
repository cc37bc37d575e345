/*
 * Listens to an ad unit's web view for a session. On close it reverses the cache and pre-render
 * count increments recorded in the session's placement state, and on content ready it hands off to
 * the session's b().
 */
package com.tapjoy;

import unnamed.CacheCounter;
import unnamed.PlacementState;

public final class c implements TJAdUnit.TJAdUnitWebViewListener {
    public final a_2 a;

    public c(a_2 adUnitSession) {
        this.a = adUnitSession;
    }

    @Override // com.tapjoy.TJAdUnit.TJAdUnitWebViewListener
    public final void onClosed() {
        PlacementState placementState = this.a.c;
        if (placementState != null && placementState.isDidIncrementCache()) {
            CacheCounter.decrementCacheCount();
            // Clearing the flag stops a second close from decrementing the counter twice.
            this.a.c.setDidIncrementCache(false);
        }

        PlacementState placementState2 = this.a.c;
        if (placementState2 != null && placementState2.isDidIncrementPreRender()) {
            CacheCounter.decrementPreRenderCount();
            this.a.c.setDidIncrementPreRender(false);
        }
    }

    @Override // com.tapjoy.TJAdUnit.TJAdUnitWebViewListener
    public final void onContentReady() {
        this.a.b();
    }
}
