/*
 * Finds disk-cached files for a list of cache keys and hands the first file that some model loader
 * accepts to that loader's fetcher. Results come back through onDataReady or onLoadFailed and are
 * forwarded to the callback tagged as disk-cache data. isCancelled keeps two cursors,
 * sourceIdIndex over keys and loadIndex over the current file's loaders, so a repeated call
 * resumes where the previous one stopped.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetchControl, DataFetcher.DataCallback {
    public final List<CacheKey> cacheKeys;
    public final LoadHelper helper;
    public final DataFetchControl.DataFetcherCallback callback;

    // Index of the cache key currently being looked up
    public int sourceIdIndex = -1;
    // Index of the next model loader to try for the current cache file
    public int loadIndex;

    public List<ModelLoader<File, ?>> loaders;
    public File cacheFile;
    public CacheKey sourceKey;
    /**
     * Volatile so that cancel, which may run on another thread, sees the load data that was most
     * recently started.
     */
    public volatile ModelLoader.LoadData<?> loadData;

    public DataCacheGenerator(LoadHelper helper, DataFetchControl.DataFetcherCallback cb) {
        this(helper.c(), helper, cb);
    }

    public DataCacheGenerator(List<CacheKey> cacheKeys, LoadHelper helper, DataFetchControl.DataFetcherCallback cb) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    /**
     * Walks the cache keys until a cached file has a model loader that starts loading it.
     */
    @Override
    public boolean isCancelled() {
        NoOpLog.logMessage("DataCacheGenerator.startNext");
        try {
            while (true) {
                boolean started = false;
                // Once the current file's loaders are exhausted, this branch is skipped and the
                // walk moves on to the next key. Example: with keys [A, B], where A has no cached
                // file and B's file has two loaders of which only the second accepts the data
                // class, the first call skips A, finds B, rejects loader 0, starts loader 1 and
                // returns true with loadIndex at 2.
                if (loaders != null && hasNextModelLoader()) {
                    loadData = null;
                    while (!started && hasNextModelLoader()) {
                        ModelLoader<File, ?> loader = loaders.get(loadIndex++);
                        loadData =
                                loader.buildLoadData(
                                        cacheFile, helper.t(), helper.f(), helper.k());
                        if (loadData != null && helper.u(loadData.fetcher.getDataClass())) {
                            started = true;
                            loadData.fetcher.loadData(helper.l(), this);
                        }
                    }
                    // Returns false if every remaining loader was rejected; the next call then
                    // moves past this file.
                    return started;
                }
                // The index starts at -1, so the pre-increment visits index 0 first. Running past
                // the last key ends the walk with false.
                if (++sourceIdIndex >= cacheKeys.size()) {
                    return false;
                }
                CacheKey sourceId = cacheKeys.get(sourceIdIndex);
                DataCacheKey originalKey = new DataCacheKey(sourceId, helper.p());
                File file = helper.d().get(originalKey);
                cacheFile = file;
                // A missing file leaves sourceKey and the exhausted loaders from the previous key
                // in place, so the loop simply continues to the next key.
                if (file != null) {
                    sourceKey = sourceId;
                    loaders = helper.j(file);
                    loadIndex = 0;
                }
            }
        } finally {
            // Runs on every return path, pairing with the logMessage call above.
            NoOpLog.reset();
        }
    }

    private boolean hasNextModelLoader() {
        return loadIndex < loaders.size();
    }

    @Override
    public void cancel() {
        // The volatile field is read once so that the null check and the cancel act on the same
        // object.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // sourceKey is passed as both the key and the original key.
        callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onLoadFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
