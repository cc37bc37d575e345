/*
 * Options of one integrity session; SessionFactory makes a fresh one for every session.
 */
package unnamed;

public final class SessionOptions {
}
