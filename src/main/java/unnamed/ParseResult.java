/*
 * What an inline parser returns: of gives a node with the position where parsing goes on
 * (a NodeContext), none (null) tells that nothing was parsed.
 */
package unnamed;

public abstract class ParseResult {
    protected ParseResult() {
    }

    public static ParseResult of(AstNode node, Position position) {
        return new NodeContext(node, position);
    }

    public static ParseResult none() {
        return null;
    }
}
