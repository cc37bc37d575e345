/*
 * A failed Outcome; its content is the error.
 */
package unnamed;

public final class FailureOutcome extends Outcome {
    public FailureOutcome(Object content) {
        super(content);
    }
}
