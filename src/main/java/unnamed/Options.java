/*
 * The options of one image request as fetchers read them (AssetUriFetcher): the context the
 * request runs in. Glide's options are com.bumptech.glide.load.Options, which the Glide files
 * import.
 */
package unnamed;

import android.content.Context;

public final class Options {
    private final Context context;

    public Options(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
