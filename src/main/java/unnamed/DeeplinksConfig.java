/*
 * Deeplink settings of the init response: bounds of the processing timeout.
 */
package unnamed;

public interface DeeplinksConfig {
    long getTimeoutMinimumMillis();

    long getTimeoutMaximumMillis();
}
