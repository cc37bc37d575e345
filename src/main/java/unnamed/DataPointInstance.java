/*
 * Per-instance data points sent with payloads.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataPointInstance {
    void setPushToken(@Nullable String pushToken);

    void setInstantAppDeeplinks(@NonNull DeeplinkModel deeplink);
}
