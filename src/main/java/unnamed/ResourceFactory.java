/*
 * Makes resources of type T (DefaultFactories holds the default one).
 */
package unnamed;

public interface ResourceFactory<T> {
}
