/*
 * Metadata of an image source read from the app's assets: the asset path it was opened from.
 */
package unnamed;

public final class AssetMetadata {
    public final String path;

    public AssetMetadata(String path) {
        this.path = path;
    }
}
