/*
 * Responds to every dialog click the same way, whichever button index was pressed. It calls b on
 * the stored TJActivity and then dismisses the dialog through cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.tapjoy.TJActivity;

/**
 * Runs the activity's callback, then cancels the dialog.
 */
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final TJActivity activity;

    public ActivityDialogClickListener(TJActivity tjActivity) {
        this.activity = tjActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // b runs before cancel, so it executes while the dialog is still showing.
        this.activity.b();
        dialogInterface.cancel();
    }
}
