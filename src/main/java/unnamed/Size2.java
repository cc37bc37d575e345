/*
 * The size an image request is loaded at, as an Interceptor.Chain reports it and a SizeProvider
 * resolves it.
 */
package unnamed;

public final class Size2 {
}
