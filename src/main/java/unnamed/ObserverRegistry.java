/*
 * The observer registry ConfigObserver2 holds.
 */
package unnamed;

public final class ObserverRegistry {
}
