package unnamed;

/**
 * Defines a callback to be notified when an ad has loaded.
 */
public interface AdLoadListener {
    /**
     * Called when the ad has loaded.
     */
    void onAdLoaded();
}
