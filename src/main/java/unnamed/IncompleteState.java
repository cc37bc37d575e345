/*
 * Marks a state that is not final yet.
 */
package unnamed;

public interface IncompleteState {
}
