/*
 * Stand-in for the Tapjoy SDK's (com.tapjoy) ad-unit session, which Maven Central does not serve: the
 * placement state it counts in the caches (c), and b(), called when its content is ready.
 */
package com.tapjoy;

import unnamed.PlacementState;

public class a_2 {
    public PlacementState c;
    public boolean contentReady;

    public void b() {
        contentReady = true;
    }
}
