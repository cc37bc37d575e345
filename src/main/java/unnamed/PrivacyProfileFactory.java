/*
 * PrivacyProfile read from and written back to the JSON of the privacy config.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class PrivacyProfileFactory implements PrivacyProfile {
    @NonNull
    public final JsonObject json;

    public PrivacyProfileFactory(@NonNull JsonObject json) {
        this.json = json;
    }

    @NonNull
    public static PrivacyProfile buildWithJson(@NonNull JsonObject json) {
        return new PrivacyProfileFactory(json.copy());
    }

    @NonNull
    @Override
    public JsonObject toJson() {
        return json.copy();
    }
}
