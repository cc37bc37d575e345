/*
 * Callback that binds an ad item to its view.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {

    void onBindView(AdItem adView, View view);

}
