/*
 * Parse result that pairs a syntax-tree node with its position; both are fixed at construction.
 */
package unnamed;

public class NodeContext extends ParseResult {
  public final AstNode node;
  public final Position context;

  public NodeContext(AstNode node,
      Position context) {
    super();
    this.node = node;
    this.context = context;
  }

  public AstNode getNode() {
    return node;
  }

  public Position getContext() {
    return context;
  }
}
