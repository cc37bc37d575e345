/*
 * An IntegrityDialogBase that also keeps a reference to the IntegrityDialogHost that owns it.
 */
package unnamed;

public final class IntegrityDialogSession extends IntegrityDialogBase {
    public final IntegrityDialogHost owner;

    public IntegrityDialogSession(IntegrityDialogHost owner, String dialogName, long timeoutMillis) {
        super(dialogName, timeoutMillis);
        this.owner = owner;
    }
}
