/*
 * A block whose children work as a stack: peek gives the last child (null when there is none), pop
 * unlinks it and gives it.
 */
package unnamed;

public class NodeStack extends Block {

    public AstNode peek() {
        return getLastChild();
    }

    public AstNode pop() {
        AstNode last = getLastChild();
        if (last != null) {
            last.unlink();
        }
        return last;
    }
}
