/*
 * The key of a KeyValue pair.
 */
package unnamed;

public interface Key {
}
