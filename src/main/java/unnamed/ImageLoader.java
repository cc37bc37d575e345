/*
 * The image loader a Fetcher.Factory is created for (see AssetUriFetcher.Factory).
 */
package unnamed;

public interface ImageLoader {
}
