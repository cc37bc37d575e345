/*
 * Marks a range that contains both of its bounds.
 */
package unnamed;

public interface ClosedBounds {
}
