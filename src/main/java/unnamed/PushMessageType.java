/*
 * The kind of a push payload (PushMessageHandler.getPushMessageType).
 */
package unnamed;

public interface PushMessageType {
}
