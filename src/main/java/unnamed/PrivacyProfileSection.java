/*
 * The privacy section of the stored profile.
 */
package unnamed;

public interface PrivacyProfileSection {
}
