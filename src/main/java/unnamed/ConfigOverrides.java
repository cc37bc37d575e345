/*
 * Holds a disabled flag, a server time and replacement app and device IDs, and converts them to
 * and from a JsonObject under four fixed keys. Missing keys fall back to false, 0.0 and empty
 * strings.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ConfigOverrides implements ConfigOverridesApi {
    public final String appGuidOverride;
    public final String deviceIdOverride;
    public final double serverTime;
    public final boolean sdkDisabled;

    /**
     * The same defaults that buildWithJson passes for absent keys.
     */
    public ConfigOverrides() {
        sdkDisabled = false;
        serverTime = 0.0d;
        appGuidOverride = "";
        deviceIdOverride = "";
    }

    public ConfigOverrides(boolean sdkDisabled, double serverTime, String appGuidOverride, String deviceIdOverride) {
        this.sdkDisabled = sdkDisabled;
        this.serverTime = serverTime;
        this.appGuidOverride = appGuidOverride;
        this.deviceIdOverride = deviceIdOverride;
    }

    @NonNull
    public static ConfigOverridesApi build() {
        return new ConfigOverrides();
    }

    @NonNull
    public static ConfigOverridesApi buildWithJson(@NonNull JsonObject jsonNode) {
        // Each default passed here equals the value the no-argument constructor sets.
        boolean booleanValue = jsonNode.getBoolean("sdk_disabled", Boolean.FALSE);
        double doubleValue = jsonNode.getDouble("servertime", 0.0d);
        String stringValue = jsonNode.getString("app_id_override", "");
        return new ConfigOverrides(booleanValue, doubleValue, stringValue, jsonNode.getString("device_id_override", ""));
    }

    @Override
    public boolean isSdkDisabled() {
        return this.sdkDisabled;
    }

    @Override
    @NonNull
    public String getAppGuidOverride() {
        return this.appGuidOverride;
    }

    @Override
    @NonNull
    public String getDeviceIdOverride() {
        return this.deviceIdOverride;
    }

    @Override
    @NonNull
    public JsonObject toJson() {
        // Writes the same four keys that buildWithJson reads, including servertime, which has no
        // getter here.
        JsonObject json = JsonProperties.build();
        json.setBoolean("sdk_disabled", this.sdkDisabled);
        json.setDouble("servertime", this.serverTime);
        json.setString("app_id_override", this.appGuidOverride);
        json.setString("device_id_override", this.deviceIdOverride);
        return json;
    }
}
