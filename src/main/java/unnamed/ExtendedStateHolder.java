/*
 * Marker interface that adds nothing to StateHolder's contract.
 */
package unnamed;

public interface ExtendedStateHolder extends StateHolder {
}
