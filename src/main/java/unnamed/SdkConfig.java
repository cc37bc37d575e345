/*
 * A read-only view of the SDK configuration, split into non-null per-feature sections: referrer
 * sources, networking, privacy, sessions, deeplinks, push notifications and more. toJson gives the
 * whole as a JsonObject.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface SdkConfig {

    @NonNull
    MeasurementSource getGoogleReferrer();

    @NonNull
    GeneralConfig getGeneral();

    @NonNull
    SamsungReferrerConfig getSamsungReferrer();

    @NonNull
    JsonObject toJson();

    @NonNull
    RetryPolicy2 getNetworking();

    @NonNull
    MetaReferrerConfig getMetaReferrer();

    @NonNull
    DeeplinksConfig getDeeplinks();

    @NonNull
    ConsentConfig getPrivacy();

    @NonNull
    HuaweiReferrerConfig getHuaweiReferrer();

    @NonNull
    ToggleableJson getAttribution();

    @NonNull
    SessionsConfig getSessions();

    @NonNull
    Resendable getInstall();

    @NonNull
    TimedJsonItem getInstantApps();

    @NonNull
    PushNotificationsConfig getPushNotifications();

    @NonNull
    ConfigSettings getConfig();
}
