/*
 * An observer told by DisposableContainer.onDisposed.
 */
package unnamed;

public interface Observer2 {
}
