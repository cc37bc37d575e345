/*
 * Base of the slots (BaseSlot).
 */
package unnamed;

public abstract class AbstractSlot {
}
