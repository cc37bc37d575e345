/*
 * Makes a value saveable in a SavedStateHandle (SavedStateSaver: the handle, the Saver that turns
 * the value into a saveable one, and the initial value).
 */
package unnamed;

public interface SaveableFactory {
}
