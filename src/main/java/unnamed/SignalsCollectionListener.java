/*
 * Callback that receives a string when signal collection succeeds or fails.
 */
package unnamed;

public interface SignalsCollectionListener {
    void onSignalsCollected(String str);

    void onSignalsCollectionFailed(String str);
}
