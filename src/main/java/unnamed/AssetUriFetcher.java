/*
 * Loads an asset URI as an image source. Factory accepts only URIs that UriUtils.isAssetUri
 * approves. fetch then opens the asset through the context's AssetManager and buffers the stream.
 * It wraps the stream in a SourceResult with a MIME type guessed from the path, marked
 * DataTier.DISK.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import okio.Okio;

public final class AssetUriFetcher implements Fetcher {
    public final Uri uri;
    public final Options options;

    public AssetUriFetcher(Uri uri, Options options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    public Object fetch(Continuation continuation) {
        try {
            // Drop the first path segment and join the rest into the asset path
            String path = CollectionsKt.joinToString(CollectionsKt.drop(uri.getPathSegments(), 1), "/", "", "", -1, "...", null);
            return new SourceResult(ImageSources.create(Okio.buffer(Okio.source(options.getContext().getAssets().open(path))), options.getContext(), new AssetMetadata(path)), UriUtils.getMimeTypeFromUrl(MimeTypeMap.getSingleton(), path), DataTier.DISK);
        } catch (Throwable thrown) {
            // Any failure, such as an IOException from open, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Factory implements Fetcher.Factory {
        public Fetcher create(Uri data, Options options, ImageLoader imageLoader) {
            if (!UriUtils.isAssetUri(data)) {
                // A null result means this fetcher does not handle the URI.
                return null;
            }
            return new AssetUriFetcher(data, options);
        }

        @Override
        public Fetcher create(Object obj, Options options, ImageLoader imageLoader) {
            // A non-Uri argument throws ClassCastException here.
            return this.create((Uri) obj, options, imageLoader);
        }
    }
}
