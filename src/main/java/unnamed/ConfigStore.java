/*
 * The config store ConfigObserver2 holds.
 */
package unnamed;

public final class ConfigStore {
}
