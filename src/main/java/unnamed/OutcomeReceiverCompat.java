/*
 * Delivers a result by calling the OutcomeReceiver's onResult directly on the caller's thread.
 */
package unnamed;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCompat {
    public static void reportResult(OutcomeReceiver outcomeReceiver, Object result) {
        outcomeReceiver.onResult(result);
    }
}
