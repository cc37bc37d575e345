/*
 * The engagement section of the stored profile: push token and push state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface EngagementProfile {
    @Nullable
    String getPushToken();

    void setPushToken(@NonNull String pushToken);

    boolean isPushEnabled();

    void setPushEnabled(boolean enabled);

    /**
     * Whether the push state was ever set.
     */
    boolean isPushEnabledSet();

    void setPushTokenSentTimeMillis(long timeMillis);
}
