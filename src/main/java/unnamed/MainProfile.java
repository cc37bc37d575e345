/*
 * The main section of the stored profile: device id, overrides and start count.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface MainProfile {
    @NonNull
    String getDeviceId();

    @Nullable
    String getDeviceIdOverride();

    @Nullable
    String getAppGuidOverride();

    int getStartCount();
}
