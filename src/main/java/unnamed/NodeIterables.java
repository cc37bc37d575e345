/*
 * Walks the linked AstNode chain through getNext, covering the nodes strictly between two given
 * nodes.
 */
package unnamed;

import java.util.Iterator;

public abstract class NodeIterables {

    public static Iterable rangeOf(AstNode astNode, AstNode astNode1) {
        // The start node itself is skipped: for siblings A, B, C, D, rangeOf(A, D) yields B and C.
        return new NodeRange(astNode.getNext(), astNode1);
    }

    public static class NodeIterator implements Iterator {
        public AstNode current;
        public final AstNode end;

        public NodeIterator(AstNode astNode, AstNode astNode1) {
            this.current = astNode;
            this.end = astNode1;
        }

        @Override
        public AstNode next() {
            // Call only after hasNext returns true; at the chain's end current is null and getNext
            // throws.
            AstNode astNode = this.current;
            this.current = astNode.getNext();
            return astNode;
        }

        @Override
        public boolean hasNext() {
            // Stops before the end node, or at the chain's end if the end node is never reached.
            return this.current != null && this.current != this.end;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }

    public static class NodeRange implements Iterable {

        public final AstNode start;
        public final AstNode end;

        public NodeRange(AstNode astNode, AstNode astNode1) {
            this.start = astNode;
            this.end = astNode1;
        }

        @Override
        public Iterator iterator() {
            return new NodeIterator(this.start, this.end);
        }
    }

}
