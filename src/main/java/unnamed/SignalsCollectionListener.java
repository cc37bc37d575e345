/*
 * Callback that receives a string when signal collection succeeds or fails.
 */
package unnamed;

public interface SignalsCollectionListener {
    void onSignalsCollected(String signalsJson);

    void onSignalsCollectionFailed(String failure);
}
