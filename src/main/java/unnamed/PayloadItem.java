/*
 * A JSON-serialisable payload item with flags for deferred, expired and ready states.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface PayloadItem {
    @NonNull
    JsonObject buildForPayload();

    @NonNull
    JsonObject toJson();

    boolean isDeferred();

    boolean isExpired();

    boolean isReady();
}
