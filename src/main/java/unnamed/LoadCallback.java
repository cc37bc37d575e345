package unnamed;

import com.bumptech.glide.load.engine.GlideException;

public interface LoadCallback {
    void onResourceReady(
            Resource resource, DataSource dataSource, boolean model);

    void onLoadFailed(GlideException e);

    Object getLock();
}
