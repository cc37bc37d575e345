/*
 * The kinds of events the crash SDK dispatches.
 */
package unnamed;

public enum EventType {
    ENSURE
}
