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
    public boolean onComplete(Node root) {

        if (leafSelected) {
            Node pop = current.pop();
            if (pop instanceof CheckableNode) {
                ((CheckableNode) pop).setChecked(false);
            }
        }

        return true;
    }

    @Override
    public Node getCurrent() {
        return current;
    }


    @Override
    public FilterResult advance(FilterContext context) {

        if (context.isLeaf()) {
            if (current.peek() == null) {
                return FilterResult.stop();
            }

            Node nextNode = context.getNode().getNext();

            leafSelected = nextNode instanceof LeafNode || nextNode instanceof NodeStack;

            return FilterResult.accept(context.getCandidate());

        } else {

            if (context.getDepth() >= offset) {
                return FilterResult.skipTo(context.getColumn() + offset);
            } else {
                return FilterResult.stop();
            }
        }

    }


}
