/*
 * Inline node for emphasis, with the delimiter that made it.
 */
package unnamed;

public class Emphasis extends AstNode {
    public final String delimiter;

    public Emphasis(String delimiter) {
        this.delimiter = delimiter;
    }
}
