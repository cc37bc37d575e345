/*
 * The event a ResultCallback is called for.
 */
package unnamed;

public interface ResultEvent {
}
