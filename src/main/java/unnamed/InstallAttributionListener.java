/*
 * Callback, expected on the UI thread, that receives the install attribution IntegrityResult.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface InstallAttributionListener {

    @UiThread
    void onRetrievedInstallAttribution(@NonNull final IntegrityResult integrityResult);
}
