/*
 * Result of processing a deeplink: the destination (the deeplink object's "destination", else
 * the path that was processed) and the raw deeplink object.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class DeeplinkFactory implements DestinationPayload {
    @NonNull
    public final String destination;
    @NonNull
    public final JsonObject raw;

    public DeeplinkFactory(@NonNull String destination, @NonNull JsonObject raw) {
        this.destination = destination;
        this.raw = raw;
    }

    @NonNull
    public static DestinationPayload build(@Nullable JsonObject deeplink, @NonNull String path) {
        JsonObject raw = (deeplink != null) ? deeplink : JsonProperties.build();
        return new DeeplinkFactory(raw.getString("destination", path), raw);
    }

    @NonNull
    @Override
    public String getDestination() {
        return destination;
    }

    @NonNull
    @Override
    public JSONObject toJson() {
        // Builds a new object each call, with the destination and the raw object nested under
        // "raw"; getRaw converts raw on its own.
        JsonObject json = JsonProperties.build();
        json.setString("destination", destination);
        json.setJsonObject("raw", raw);
        return json.toJSONObject();
    }

    @NonNull
    @Override
    public JSONObject getRaw() {
        return raw.toJSONObject();
    }
}
