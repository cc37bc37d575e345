/*
 * The state of one load as DataCacheGenerator reads it, under the short names its callers use:
 * c the cache keys of the source, t and f the requested width and height, k the options, u whether
 * a load path exists for a data class, l the priority, p the signature, d the disk cache and j the
 * model loaders for a cached file.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

public interface LoadHelper {
    List<CacheKey> c();

    int t();

    int f();

    Options k();

    boolean u(Class<?> dataClass);

    Priority l();

    CacheKey p();

    DiskCache d();

    List<ModelLoader<File, ?>> j(File file);
}
