/*
 * Play Integrity token response that returns a fixed token string given at construction and keeps
 * an IntegrityDialogBase alongside it as a public field.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

public final class IntegrityTokenWrapper extends IntegrityTokenResponse {
    public IntegrityTokenWrapper(String tokenValue, IntegrityDialogBase details) {
        this.tokenValue = tokenValue;
        this.details = details;
    }

    public final String tokenValue;

    public final IntegrityDialogBase details;

    @Override
    public final String token() {
        return this.tokenValue;
    }

    @Override
    public final Task<Integer> showDialog(Activity activity, int requestCode) {
        return this.details.showDialog(activity, requestCode);
    }
}
