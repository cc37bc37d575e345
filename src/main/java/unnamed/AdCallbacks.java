/*
 * Events of a rewarded ad: loaded, and reward earned.
 */
package unnamed;

public interface AdCallbacks {
    void onAdLoaded();

    void onUserEarnedReward();
}
