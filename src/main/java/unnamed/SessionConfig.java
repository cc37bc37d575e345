/*
 * Configuration of one integrity session, supplied by a ConfigSupplier.
 */
package unnamed;

public final class SessionConfig {
}
