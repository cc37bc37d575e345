/*
 * Each call to get() returns a new configuration object for "StandardIntegrity".
 */
package unnamed;

/**
 * Provides the configuration for the "StandardIntegrity" provider.
 */
public final class StandardIntegrityProvider implements ExtendedStateHolder {

  @Override
  public final Object get() {
    return new IntegrityProviderConfig("StandardIntegrity");
  }
}
