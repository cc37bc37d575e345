/*
 * An instant-app deeplink record (DeeplinkRequestBuilder).
 */
package unnamed;

public interface DeeplinkModel {
}
