/*
 * Supplier whose value is the SessionConfig.
 */
package unnamed;

public interface ConfigSupplier extends Supplier {
    @Override
    SessionConfig get();
}
