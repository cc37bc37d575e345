/*
 * Analytics tracking contract with two sides. It registers default parameters by type (boolean,
 * string, number and user id, each nullable). It also sends named events, with parameters given as
 * a Bundle, a map, a JSON object, a single string, or a ready AnalyticsEvent.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

public interface EventTracker {
    void registerDefaultBoolParameter(@NonNull String name, @Nullable Boolean value);
    void registerDefaultStringParameter(@NonNull String name, @Nullable String value);
    void registerDefaultNumberParameter(@NonNull String name, @Nullable Double value);
    void registerDefaultUserId(@Nullable String value);

    void send(@NonNull String name);
    void sendWithDictionary(@NonNull String name, @NonNull Bundle dictionary);
    void sendWithDictionary(@NonNull String name, @NonNull Map<String, Object> dictionary);
    void sendWithDictionary(@NonNull String name, @NonNull JSONObject dictionary);
    void sendWithString(@NonNull String name, @NonNull String paramName);
    void sendWithEvent(@NonNull AnalyticsEvent event);
}
