/*
 * A push message read from a push payload (PushMessageHandler.getPushMessage).
 */
package unnamed;

public interface PushMessage {
}
