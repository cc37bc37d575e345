/*
 * Creates a fresh IntegrityProviderConfig named IntegrityService on each get() call.
 */
package unnamed;

public final class IntegrityServiceProvider implements ExtendedStateHolder {
    @Override
    public final Object get() {
        return new IntegrityProviderConfig("IntegrityService");
    }
}
