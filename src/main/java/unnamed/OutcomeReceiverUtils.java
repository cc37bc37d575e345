/*
 * Casts an untyped object to an OutcomeReceiver; any other type throws ClassCastException.
 */
package unnamed;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverUtils {

    public static OutcomeReceiver asOutcomeReceiver(Object data) {
        return (OutcomeReceiver) data;
    }
}
