/*
 * Privacy settings: an enabled flag, privacy profiles, intelligent-consent data, allow lists for
 * event names and custom ids, and deny lists for datapoints, event names and identity links.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface ConsentConfig {

    @NonNull
    ReadableJson getIntelligentConsent();

    @NonNull
    List<String> getDenyDatapoints();

    @NonNull
    List<String> getAllowEventNames();

    @NonNull
    List<PrivacyProfile> getProfiles();

    @NonNull
    List<String> getAllowCustomIds();

    @NonNull
    List<String> getDenyEventNames();

    @NonNull
    List<String> getDenyIdentityLinks();

    @NonNull
    JsonObject toJson();

    boolean isEnabled();
}
