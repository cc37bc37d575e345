/*
 * AstNode subclass that adds no members, so it inherits all of AstNode's behaviour unchanged.
 */
package unnamed;

public class StubBase extends AstNode {
}
