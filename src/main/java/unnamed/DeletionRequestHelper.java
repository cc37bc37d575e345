/*
 * Passes a start instant to a DeletionRequest builder and returns what setStart returns.
 */
package unnamed;

import android.adservices.measurement.DeletionRequest;

import java.time.Instant;

public abstract class DeletionRequestHelper {

    public static DeletionRequest.Builder setStart(DeletionRequest.Builder builder, Instant start) {
        return builder.setStart(start);
    }
}
