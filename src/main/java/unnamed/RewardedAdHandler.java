/*
 * A loaded full-screen ad that can be shown.
 */
package unnamed;

import android.app.Activity;

public interface RewardedAdHandler {
    void show(Activity activity);
}
