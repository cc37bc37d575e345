/*
 * Builds a ClientInstance; the context must be set before build.
 */
package unnamed;

import android.content.Context;

public final class ClientBuilder {
    public Context context;

    /** The argument is not used. */
    public ClientBuilder(Object unused) {
    }

    public ClientBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ClientInstance build() {
        if (context == null) {
            throw new IllegalStateException("Context must be set");
        }
        return new ClientInstance(context);
    }
}
