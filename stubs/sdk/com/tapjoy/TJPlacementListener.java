/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) placement callbacks, which Maven Central does not serve.
 */
package com.tapjoy;

public interface TJPlacementListener {
    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);
}
