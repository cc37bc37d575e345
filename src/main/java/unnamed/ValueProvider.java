/*
 * Provides a value (ProviderHolder exposes one).
 */
package unnamed;

public interface ValueProvider {
}
