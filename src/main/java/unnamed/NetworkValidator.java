/*
 * Decides whether one HTTP exchange succeeded, from the attempt number, the transport result and
 * the response body.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface NetworkValidator {
    @NonNull
    ResultResponse onNetworkValidate(int transmissionCount, boolean success, @NonNull CustomIdentifierValue body);
}
