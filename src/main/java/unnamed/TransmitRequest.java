/*
 * An HTTP request that can be configured (RequestConfigurator) and sent, with the caller's
 * NetworkValidator judging the outcome.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface TransmitRequest extends RequestConfigurator {
    @NonNull
    @WorkerThread
    HttpTrace transmit(int transmissionCount, @NonNull NetworkValidator customValidator);

    @NonNull
    @WorkerThread
    HttpTrace transmitWithTimeout(int transmissionCount, int timeout, @NonNull NetworkValidator customValidator);
}
