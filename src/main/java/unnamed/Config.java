/*
 * The tracker instance's settings as given at start (ConfigImpl): context, app guids, partner
 * name, task manager, versions, instance id, platform and wrapper details.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Config {
    long getStartTimeMillis();

    boolean hasInstantAppGuid();

    boolean isInstantAppsEnabled();

    /**
     * Whether the app runs as an instant app.
     */
    boolean isInstantApp();

    @NonNull
    Context getContext();

    @Nullable
    String getInputAppGuid();

    @Nullable
    String getInputFullAppGuid();

    @Nullable
    String getInputInstantAppGuid();

    @Nullable
    String getInputPartnerName();

    @NonNull
    String getInstanceId();

    @NonNull
    String getPlatform();

    @NonNull
    String getSdkBuildDate();

    @NonNull
    String getSdkVersion();

    @NonNull
    ConsentManager2 getTaskManager();

    @Nullable
    WrapperModuleDetails getWrapperModuleDetails();
}
