/*
 * Binder callback through which the express-integrity service answers a warm-up request.
 */
package unnamed;

public interface IntegrityWarmUpCallback {
}
