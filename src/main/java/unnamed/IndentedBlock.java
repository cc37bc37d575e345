/*
 * Block node for an indented literal block; its literal is the joined lines.
 */
package unnamed;

public class IndentedBlock extends Block {
    public String literal;

    @Override
    public String getLiteral() {
        return literal;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }
}
