/*
 * A pending move to the next state; transition performs it. A Factory makes one for a callback and
 * an outcome.
 */
package unnamed;

public interface StateTransition {
    void transition();

    interface Factory {
        StateTransition create(TransitionCallback callback, Outcome result);
    }
}
