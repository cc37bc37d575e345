/*
 * Base holder for a named dialog with a timeout in milliseconds, a logger tagged
 * "IntegrityDialogWrapper", and a shown flag.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.GuardedBy;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.model.IntegrityDialogResponseCode;

public abstract class IntegrityDialogBase {
    public final String dialogName;
    public final IntegrityProviderConfig logger = new IntegrityProviderConfig("IntegrityDialogWrapper");
    public final Object dialogShownLock = new Object();
    public final long timeoutMillis;
    /**
     * Starts false and is to be read and written only while holding dialogShownLock.
     */
    @GuardedBy("dialogShownLock")
    private boolean dialogShown = false;

    public IntegrityDialogBase(String dialogName, long timeoutMillis) {
        this.dialogName = dialogName;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Shows the dialog at most once; a second call fails. No Play Store remediation dialog comes
     * with a token built here, so the answer is DIALOG_UNAVAILABLE.
     */
    public Task<Integer> showDialog(Activity activity, int requestCode) {
        synchronized (dialogShownLock) {
            if (dialogShown) {
                return Tasks.forException(new IllegalStateException(dialogName + " was already shown"));
            }
            dialogShown = true;
        }
        return Tasks.forResult(IntegrityDialogResponseCode.DIALOG_UNAVAILABLE);
    }
}
