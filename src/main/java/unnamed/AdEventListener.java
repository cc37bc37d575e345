/*
 * Told of ad errors, such as showing an ad that has not loaded.
 */
package unnamed;

public interface AdEventListener {
    void handleError(String error);
}
