/*
 * Configures requests: adds or removes headers by key, switches requests on or off, and sets a
 * nullable retry waterfall in milliseconds.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface RequestConfigurator {
    void addHeader(@NonNull String key, @NonNull String value);

    void removeHeader(@NonNull String key);

    void setEnabled(boolean enabled);

    void setRetryWaterfallMillis(@Nullable long[] waterfallMillis);
}
