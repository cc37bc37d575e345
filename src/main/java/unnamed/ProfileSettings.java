/*
 * Profile settings applied on start and reset.
 */
package unnamed;

public interface ProfileSettings {
}
