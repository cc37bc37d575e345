/*
 * Delivers an outcome to a callback. Success content goes to onSuccess and failure content to
 * onError; any other Outcome type calls neither. The nested factory creates these transitions; all
 * its instances are equal to each other and share one hash code.
 */
package unnamed;

public final class ResultTransition implements StateTransition {
    public final TransitionCallback callback;
    public final Outcome result;

    @Override
    public void transition() {
        if (this.result instanceof SuccessOutcome) {
            this.callback.onSuccess(((SuccessOutcome) this.result).getContent());
        } else if (this.result instanceof FailureOutcome) {
            // Reads content through the base Outcome type, with no cast.
            this.callback.onError(this.result.getContent());
        }
    }

    public ResultTransition(TransitionCallback callback, Outcome result) {
        this.callback = callback;
        this.result = result;
    }

    public static final class ResultTransitionFactory implements StateTransition.Factory {
        @Override
        public StateTransition create(TransitionCallback callback, Outcome result) {
            return new ResultTransition(callback, result);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof ResultTransitionFactory;
        }

        @Override
        public int hashCode() {
            return ResultTransitionFactory.class.hashCode();
        }
    }
}
