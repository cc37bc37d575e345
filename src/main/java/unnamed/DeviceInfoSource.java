/*
 * Source of the install attribution and the device id.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface DeviceInfoSource {
    @NonNull
    IntegrityResult getInstallAttribution();

    @NonNull
    String getDeviceId();
}
