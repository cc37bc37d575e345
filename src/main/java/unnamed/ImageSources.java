/*
 * An image source as a fetcher hands it on: the buffered bytes, the context to decode them in and
 * the metadata of where they came from.
 */
package unnamed;

import android.content.Context;

import okio.BufferedSource;

public final class ImageSources {
    public final BufferedSource source;
    public final Context context;
    public final AssetMetadata metadata;

    private ImageSources(BufferedSource source, Context context, AssetMetadata metadata) {
        this.source = source;
        this.context = context;
        this.metadata = metadata;
    }

    public static ImageSources create(BufferedSource source, Context context, AssetMetadata metadata) {
        return new ImageSources(source, context, metadata);
    }
}
