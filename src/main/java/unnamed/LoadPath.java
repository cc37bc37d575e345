/*
 * Tries each DecodePath in list order to turn data into a transcoded resource and returns the
 * first non-null result. Failures from single paths are collected in a list borrowed from a pool.
 * If no path succeeds, a GlideException carrying a copy of all gathered causes is thrown. load
 * always returns the borrowed list to the pool, whether decoding succeeds or throws.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class that wraps a series of {@link DecodePath}s to allow trying to decode data using multiple resource types.
 *
 * @param <Data> The type of data that will be decoded.
 * @param <ResourceType> The intermediate resource types that will be decoded.
 * @param <Transcode> The type of resource ultimately produced by this load.
 */
public class LoadPath<Data, ResourceType, Transcode> {
  public final Class<Data> dataClass;
  public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
  public final Pools.Pool<List<Throwable>> pool;
  public final String failureMessage;

  public LoadPath(
      Class<Data> dataClass,
      Class<ResourceType> resourceClass,
      Class<Transcode> transcodeClass,
      List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths,
      Pools.Pool<List<Throwable>> listPool
  ) {
    this.dataClass = dataClass;
    this.pool = listPool;
    // An empty path list is rejected here, so a load always tries at least one path.
    this.decodePaths = Preconditions.checkNotEmpty(decodePaths);
    // Built once, so every failure of this load path reports the same data, resource and transcode
    // class names.
    failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
  }

  private Resource<Transcode> loadWithExceptionList(
      DataRewinder<Data> rewinder,
      @NonNull Options options,
      int width,
      int height,
      DecodePath.DecodeCallback<ResourceType> decodeCallback,
      List<Throwable> exceptions) throws GlideException {
		Resource<Transcode> result = null;
      //noinspection ForLoopReplaceableByForEach to improve perf
      for (int i = 0, size = decodePaths.size(); i < size; i++) {
			DecodePath<Data, ResourceType, Transcode> path = decodePaths.get(i);
			try {
				// A thrown GlideException leaves result unchanged, which stays null because the
				// loop stops at the first success.
				result = path.decode(rewinder, width, height, options, decodeCallback);
			} catch (GlideException e) {
				exceptions.add(e);
			}
			// The first path to produce a resource wins; later paths are not tried.
			if (result != null) {
				break;
			}
      }

      if (result == null) {
			// The causes are copied because the pooled list is released and may be reused after
			// this method returns.
			throw new GlideException(failureMessage, new ArrayList<>(exceptions));
      }

      return result;
  }

  public Resource<Transcode> load(
      DataRewinder<Data> rewinder,
      @NonNull Options options,
      int width,
      int height,
      DecodePath.DecodeCallback<ResourceType> decodeCallback) throws GlideException {
		// Borrowing the list avoids a new allocation on every load; a null from the pool throws
		// here.
		List<Throwable> throwables = Preconditions.checkNotNull(pool.acquire());
		try {
      return loadWithExceptionList(rewinder, options, width, height, decodeCallback, throwables);
		} finally {
			// Released in finally so the list goes back even when every path failed and the
			// exception propagates.
			pool.release(throwables);
		}
  }

  @Override
  public String toString() {
    return "LoadPath{" + "decodePaths=" + Arrays.toString(decodePaths.toArray()) + '}';
  }
}
