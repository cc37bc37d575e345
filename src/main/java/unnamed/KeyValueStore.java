/*
 * String-keyed lookup that returns a Converter, or null when nothing matches.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface KeyValueStore {
    @Nullable
    Converter get(String key);
}
