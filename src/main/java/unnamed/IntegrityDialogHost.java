/*
 * Owner of an IntegrityDialogSession.
 */
package unnamed;

public interface IntegrityDialogHost {
}
