/*
 * A controller held by a ControllerHolder.
 */
package unnamed;

public interface Controller {
}
