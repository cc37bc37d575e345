/*
 * The options a Transitioner.Factory creates a transition with.
 */
package unnamed;

public final class TransitionOptions {
}
