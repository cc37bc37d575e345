/*
 * Offers a static method with an empty body, so calling it has no effect.
 */
package unnamed;

public abstract class NoOpHelper {
    public static void noOp() {
        // do nothing
    }
}
