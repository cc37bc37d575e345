package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Payload interface specific to destinations.
 */
public interface DestinationPayload {
    /**
     * @return Destination name.
     */
    @NonNull
    String getDestination();

    /**
     * @return JSON representation of the payload.
     */
    @NonNull
    JSONObject toJson();

    /**
     * @return Raw JSON of the payload.
     */
    @NonNull
    JSONObject getRaw();
}
