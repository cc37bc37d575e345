/*
 * Inline node for strong emphasis, with the delimiter that made it.
 */
package unnamed;

public class StrongEmphasis extends AstNode {
    public final String delimiter;

    public StrongEmphasis(String delimiter) {
        this.delimiter = delimiter;
    }
}
