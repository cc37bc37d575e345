/*
 * Overrides the init response sets (ConfigOverrides).
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ConfigOverridesApi {
    boolean isSdkDisabled();

    @NonNull
    String getAppGuidOverride();

    @NonNull
    String getDeviceIdOverride();

    @NonNull
    JsonObject toJson();
}
