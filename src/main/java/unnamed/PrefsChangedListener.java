/*
 * Registered with a PreferenceStore to follow its changes.
 */
package unnamed;

public interface PrefsChangedListener {
}
