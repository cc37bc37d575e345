/*
 * The target that HardwareAccessPolicy decides hardware use for on the main thread.
 */
package unnamed;

public interface HardwareTarget {
}
