/*
 * The install section of the stored profile.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface InstallProfile {
    long getTimeMillis();

    @NonNull
    JsonObject getCustomDeviceIdentifiers();

    void setCustomDeviceIdentifiers(@NonNull JsonObject customDeviceIdentifiers);

    void setInstantAppDeeplink(@NonNull DeeplinkModel deeplink);
}
