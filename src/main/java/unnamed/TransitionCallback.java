/*
 * Told the content of an Outcome by a StateTransition.
 */
package unnamed;

public interface TransitionCallback {
    void onSuccess(Object content);

    void onError(Object error);
}
