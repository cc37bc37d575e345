/*
 * Subclass of Block that adds no members of its own.
 */
package unnamed;

public class NetworkTask extends Block {
}
