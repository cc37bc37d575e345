/*
 * The app's settings for the crash SDK, handed to event transformations.
 */
package unnamed;

public final class AppConfig {
}
