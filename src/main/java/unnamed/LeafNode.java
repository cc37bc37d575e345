/*
 * A block that holds no other blocks.
 */
package unnamed;

public abstract class LeafNode extends Block {
}
