/*
 * A contract for building a non-null Request from a non-null RequestConfig, with a separate reset
 * call.
 */
package unnamed;

import androidx.annotation.NonNull;

import okhttp3.Request;

public interface RequestBuilder {
    @NonNull
    Request build(@NonNull RequestConfig requestConfig);

    void reset();
}
