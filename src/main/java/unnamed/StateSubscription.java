/*
 * A subscription that carries a RequestPayload as its state, with the source passed to
 * BaseSubscription.
 */
package unnamed;

public final class StateSubscription extends BaseSubscription {
    public final RequestPayload state;

    public StateSubscription(SubscriptionSource source, RequestPayload state) {
        super(source);
        this.state = state;
    }
}
