/*
 * An ad item a ViewCallback binds to a view.
 */
package unnamed;

public interface AdItem {
}
