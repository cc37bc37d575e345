/*
 * Singleton Provider that hands out the OkHttpClient from ClientModule, passed through
 * Preconditions.checkNotNull. The single instance lives in a static holder class, so it is created
 * when first requested.
 */
package unnamed;

import com.bumptech.glide.util.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DefaultClientProvider implements Provider {

    public static DefaultClientProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public OkHttpClient get() {
        // Delegates to the static method, so injected and direct callers get the same Client.
        return provideClient();
    }

    public static OkHttpClient provideClient() {
        return Preconditions.checkNotNull(ClientModule.getClient());
    }

    public abstract static class InstanceHolder {
        public static final DefaultClientProvider instance = new DefaultClientProvider();

        public static DefaultClientProvider getInstance() {
            return instance;
        }
    }
}
