/*
 * The session section of the stored profile.
 */
package unnamed;

public interface SessionProfile {
}
