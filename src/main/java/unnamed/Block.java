/*
 * Base class for structural AST nodes, allowing only another Block as parent.
 */
package unnamed;

/**
 * Structural node in AST
 */
public abstract class Block extends AstNode {
    @Override
    public void setParent(AstNode parent) {
        // A null parent also fails this check and throws, so a block can never be detached this
        // way.
        if (!(parent instanceof Block)) {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
        super.setParent(parent);
    }

    /**
     * Get the containing block, i.e. the parent of this node.
     * @return the parent node as a block.
     */
    public Block getParentBlock() {
        return (Block) super.getParent();
    }
}
