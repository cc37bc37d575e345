/*
 * What SessionFactory builds for one integrity session: the context, the integrity settings, the
 * session config and the session options.
 */
package unnamed;

import android.content.Context;

public final class TokenHolder {
    public final Context context;
    public final IntegrityProviderConfig settings;
    public final SessionConfig config;
    public final SessionOptions options;

    public TokenHolder(Context context, IntegrityProviderConfig settings, SessionConfig config, SessionOptions options) {
        this.context = context;
        this.settings = settings;
        this.config = config;
        this.options = options;
    }
}
