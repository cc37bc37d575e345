/*
 * A resource that can be disposed of (DisposableContainer).
 */
package unnamed;

public interface Disposable {
    void dispose();
}
