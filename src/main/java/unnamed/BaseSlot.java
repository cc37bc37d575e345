/*
 * Abstract AbstractSlot subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseSlot extends AbstractSlot {
}
