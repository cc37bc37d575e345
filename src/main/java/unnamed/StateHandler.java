/*
 * Handler of a ConfigState.
 */
package unnamed;

public interface StateHandler {
}
