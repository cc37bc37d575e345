/*
 * The outcome of a step, with its content: a SuccessOutcome or a FailureOutcome.
 */
package unnamed;

public abstract class Outcome {
    public final Object content;

    protected Outcome(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }
}
