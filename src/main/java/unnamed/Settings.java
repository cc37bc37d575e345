/*
 * The crash SDK's global settings, handed to event transformations.
 */
package unnamed;

public final class Settings {
}
