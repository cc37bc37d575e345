/*
 * Chain of providers in which each lookup delegates to the next link until one answers. The shared
 * default link ends the chain and answers lookups from a header built from app info. The default
 * link is itself constructed while defaultProvider is still null, so its next is null and the
 * chain stops there.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.apmps.insight.entity.Header;

public class ChainedOptionsProvider {
    public ChainedOptionsProvider next;

    public ChainedOptionsProvider() {
        // Appends the shared default link, so a new provider falls back to it.
        this(defaultProvider);
    }

    public ChainedOptionsProvider(ChainedOptionsProvider next) {
        this.next = next;
    }

    /**
     * Delegates to the next provider.
     * Returns null if there is none.
     */
    @SuppressWarnings("unused")
    @Nullable
    public Object find(String propertyName) {
        // The default link does not override find, so any chain ending there yields null.
        return (next != null) ? next.find(propertyName) : null;
    }

    /**
     * Looks up the specified property through the next provider.
     * Returns null if there is none.
     */
    @Nullable
    public Object lookup(String key) {
        return (next != null) ? next.lookup(key) : null;
    }

    public static final ChainedOptionsProvider defaultProvider = new ChainedOptionsProvider() {
        public Header header = null;

        @Nullable
        @Override
        public final Object lookup(String key) {
            // Built on the first lookup and reused for every later key.
            if (header == null) {
                header = Header.f(AppInfo.get());
            }
            return header.b.opt(key);
        }

    };
}
