/*
 * Read-only view of a traced HTTP load: its data, headers and non-null log.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface HttpTrace extends LoadResult {
    @NonNull
    CustomIdentifierValue getData();

    @NonNull
    JsonObject getHeaders();

    @Override
    @NonNull
    JsonObject getLog();
}
