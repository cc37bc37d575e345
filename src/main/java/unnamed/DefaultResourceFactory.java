/*
 * The ResourceFactory used when no other is given (DefaultFactories.RESOURCE_FACTORY).
 */
package unnamed;

public class DefaultResourceFactory<T> implements ResourceFactory<T> {
}
