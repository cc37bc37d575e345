/*
 * Base of the holders (ProfileHolder).
 */
package unnamed;

public abstract class HolderBase {
}
