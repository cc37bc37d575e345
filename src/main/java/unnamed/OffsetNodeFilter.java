/*
 * Matches context lines against a fixed indentation offset and keeps the collected nodes on a
 * NodeStack, which it also exposes as its block. Indented lines continue only at or beyond offset.
 * Blank lines continue only while the stack holds a node, and they record whether the following
 * node is a leaf or a stack. onComplete then uses that record to pop the top node and uncheck it.
 */
package unnamed;

public class OffsetNodeFilter extends NodeFilter {
    public final NodeStack current = new NodeStack();
    public int offset;
    public boolean leafSelected;

    public OffsetNodeFilter(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean canContinue() {
        return true;
    }

    @Override
    public boolean onComplete(Block root) {

        if (leafSelected) {
            AstNode pop = current.pop();
            if (pop instanceof CheckableNode) {
                ((CheckableNode) pop).setChecked(false);
            }
        }

        return true;
    }

    @Override
    public Block getBlock() {
        return current;
    }


    @Override
    public FilterResult tryStart(FilterContext context) {

        // With nothing on the stack, a blank line cannot belong to this block.
        if (context.isBlank()) {
            if (current.peek() == null) {
                return FilterResult.none();
            }

            AstNode nextNode = context.getNode().getNext();

            // Remembered for onComplete, which pops the top node only when this is true.
            leafSelected = nextNode instanceof LeafNode || nextNode instanceof NodeStack;

            return FilterResult.atIndex(context.getNextNonSpaceIndex());

        } else {

            if (context.getIndent() >= offset) {
                // Example: with offset 4, indent 6 at column 0 continues at column 4, while indent
                // 3 gives none.
                return FilterResult.atColumn(context.getColumn() + offset);
            } else {
                return FilterResult.none();
            }
        }

    }


}
