/*
 * A privacy profile (PrivacyProfileFactory), stored in JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface PrivacyProfile {
    @NonNull
    JsonObject toJson();
}
