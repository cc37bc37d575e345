/*
 * Marker interface that adds nothing to Supplier's contract.
 */
package unnamed;

public interface ExtendedStateHolder extends Supplier {
}
