/*
 * A JSON-serialisable payload item with flags for deferred, expired and ready states.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface PayloadItem {
    @NonNull
    JsonObjectWrapper buildForPayload();

    @NonNull
    JsonObjectWrapper toJson();

    boolean isDeferred();

    boolean isExpired();

    boolean isReady();
}
