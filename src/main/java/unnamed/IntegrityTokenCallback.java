/*
 * Binder callback through which the express-integrity service answers a token request.
 */
package unnamed;

public interface IntegrityTokenCallback {
}
