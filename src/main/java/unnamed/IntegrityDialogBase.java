/*
 * Base holder for a named dialog with a timeout in milliseconds, a logger tagged
 * "IntegrityDialogWrapper", and a shown flag.
 */
package unnamed;

import androidx.annotation.GuardedBy;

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
}
