/*
 * Contract for objects that report a delay and readiness.
 */
package unnamed;

/**
 * An object with a delay.
 */
public interface Delayable {
  /**
   * @return the delay for this object.
   */
  long getDelayMillis();

  boolean isReady();
}
