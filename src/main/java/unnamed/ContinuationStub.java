/*
 * The continuation a ThrowableMapper is made with.
 */
package unnamed;

public interface ContinuationStub {
}
