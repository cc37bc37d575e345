/*
 * Push notification settings of the init response.
 */
package unnamed;

public interface PushNotificationsConfig {
    boolean isEnabled();
}
