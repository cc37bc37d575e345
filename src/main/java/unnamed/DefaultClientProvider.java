/*
 * Singleton Provider2 that hands out the Client from ClientModule, passed through
 * Preconditions.checkNotNull. The single instance lives in a static holder class, so it is created
 * when first requested.
 */
package unnamed;

public final class DefaultClientProvider implements Provider2 {

    public static DefaultClientProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public Client get() {
        // Delegates to the static method, so injected and direct callers get the same Client.
        return provideClient();
    }

    public static Client provideClient() {
        return Preconditions.checkNotNull(ClientModule.getClient());
    }

    public abstract static class InstanceHolder {
        public static final DefaultClientProvider instance = new DefaultClientProvider();

        public static DefaultClientProvider getInstance() {
            return instance;
        }
    }
}
