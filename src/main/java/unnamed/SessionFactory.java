/*
 * Supplier that builds a new TokenHolder on each get call from the context, integrity settings and
 * session config suppliers, plus a fresh SessionOptions.
 */
package unnamed;

import android.content.Context;

public final class SessionFactory implements ExtendedStateHolder {
    public final Supplier contextProvider;
    public final Supplier settingsProvider;
    public final Supplier configProvider;
    public final Supplier optionsProvider;

    public SessionFactory(Supplier contextProvider, Supplier settingsProvider, Supplier configProvider, Supplier optionsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public final Object get() {
        Object context = this.contextProvider.get();
        // The suppliers must yield an Android Context and an IntegrityProviderConfig, and
        // configProvider must itself be a ConfigSupplier, or these casts throw ClassCastException.
        IntegrityProviderConfig settings = (IntegrityProviderConfig) this.settingsProvider.get();
        SessionConfig config = ((ConfigSupplier) this.configProvider).get();
        SessionOptions options = new SessionOptions();
        return new TokenHolder((Context) context, settings, config, options);
    }
}
