/*
 * Base of the inline nodes that hold plain text (LiteralString).
 */
package unnamed;

public abstract class TextSource extends AstNode {
}
