/*
 * The source a subscription (BaseSubscription) is made on.
 */
package unnamed;

public interface SubscriptionSource {
}
