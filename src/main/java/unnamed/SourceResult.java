/*
 * What a Fetcher returns: the image source, its MIME type (null when unknown) and the tier the
 * data came from.
 */
package unnamed;

public final class SourceResult {
    public final ImageSources source;
    public final String mimeType;
    public final DataTier dataSource;

    public SourceResult(ImageSources source, String mimeType, DataTier dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }
}
