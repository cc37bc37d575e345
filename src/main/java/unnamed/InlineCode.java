/*
 * Inline node for a code span; its literal is the code between the backticks.
 */
package unnamed;

public class InlineCode extends AstNode {
    public String literal;

    @Override
    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }
}
