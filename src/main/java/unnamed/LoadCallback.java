/*
 * Receives Glide load results, either a ready Resource with its DataSource or a GlideException,
 * and supplies a lock object.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface LoadCallback {
    void onResourceReady(
            Resource resource, DataSource dataSource, boolean model);

    void onLoadFailed(GlideException e);

    Object getLock();
}
