/*
 * Creates a fresh IntegrityProviderConfig named IntegrityService on each create() call.
 */
package unnamed;

public final class IntegrityServiceProvider implements ExtendedStateHolder {
    @Override
    public final Object create() {
        return new IntegrityProviderConfig("IntegrityService");
    }
}
