/*
 * Receives the result of processing a deeplink, on the UI thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface DeeplinkListener {
    @UiThread
    void onReceive(@NonNull DestinationPayload destinationPayload);
}
