/*
 * The image request that an Interceptor.Chain carries through the interceptors.
 */
package unnamed;

public final class ImageRequest {
}
