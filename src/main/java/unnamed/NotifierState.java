/*
 * The state ConfigNotifier is in; ConfigObserver2 reads it.
 */
package unnamed;

public final class NotifierState {
}
