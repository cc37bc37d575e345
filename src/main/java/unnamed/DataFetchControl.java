/*
 * Declares cancellation for a fetch and a nested callback through which a fetcher reports ready
 * data, a failure, or that loading has completed.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

public interface DataFetchControl {

  interface DataFetcherCallback {
    void onDataFetcherReady(
        Key sourceKey, @Nullable Object data, DataFetcher<?> fetcher, DataSource dataSource, Key attemptedKey);

    void onLoadFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource);

    void onLoadCompleted();
  }

  boolean isCancelled();

  void cancel();
}
