/*
 * Builds the AdRequests of one zone: each request carries the zone id as its request agent, and
 * the ad string when one is given.
 */
package unnamed;

import com.google.android.gms.ads.AdRequest;

public final class AdPlacement {
    public final PlacementId placementId;

    public AdPlacement(PlacementId placementId) {
        this.placementId = placementId;
    }

    public AdRequest buildRequest() {
        return new AdRequest.Builder().setRequestAgent(placementId.value).build();
    }

    public AdRequest buildRequest(String adString) {
        return new AdRequest.Builder().setRequestAgent(placementId.value).setAdString(adString).build();
    }
}
