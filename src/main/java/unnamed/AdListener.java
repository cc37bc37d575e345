/*
 * Collects the answers of signal requests: each signal under its caller hash, and the last
 * failure message.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AdListener {
    public final Map<String, String> signals = new HashMap<>();
    public String failure;

    public synchronized void reportSuccess(String callerHash, String signal) {
        signals.put(callerHash, signal);
    }

    public synchronized void reportFailure(String message) {
        failure = message;
    }
}
