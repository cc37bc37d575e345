/*
 * Base of the subscriptions that wrap an upstream SubscriptionSource.
 */
package unnamed;

public abstract class BaseSubscription {
    public final SubscriptionSource source;

    public BaseSubscription(SubscriptionSource source) {
        this.source = source;
    }
}
