/*
 * Contract for storing, refreshing and resetting an app GUID that may be null, plus instant-app
 * detection and a tracking switch.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AppGuidProvider {
    @Nullable
    String getAppGuid();

    boolean isInstantApp(@NonNull Context context);

    void refreshGuid();

    void reset();

    void setAppGuid(@Nullable String guid);

    void setTrackingEnabled(boolean enabled);
}
