/*
 * Turns a decoded resource into a LazyBitmapDrawableResource bound to the Resources held here, and
 * ignores the options argument. The Context constructor takes that context's Resources, and the
 * deprecated constructor discards its BitmapPool. All three paths therefore end with the same
 * single Resources field, checked non-null through Preconditions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link ResourceTranscoder} that wraps resources into lazily created drawable resources
 * using the given {@link Resources}.
 */
public class ResourcesResourceTranscoder  implements ResourceTranscoder {

    public final Resources resources;

    public ResourcesResourceTranscoder(@NonNull Context context) {
        this(context.getResources());
    }

    public ResourcesResourceTranscoder(@NonNull Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Deprecated
    public ResourcesResourceTranscoder(@NonNull Resources resources, BitmapPool bitmapPool) {
        this(resources);
    }

    @Nullable
    @Override
    public Resource transcode(@NonNull Resource toTranscode, @NonNull Options options) {
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
