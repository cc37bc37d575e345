/*
 * A successful Outcome; its content is the result.
 */
package unnamed;

public final class SuccessOutcome extends Outcome {
    public SuccessOutcome(Object content) {
        super(content);
    }
}
