/*
 * Value holder exposing the value and whether it has been initialized.
 */
package unnamed;

public interface LazyValue<T> {
    T getValue();

    boolean isInitialized();

}
