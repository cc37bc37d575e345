/*
 * Inline node holding raw markup text (a tag, comment or declaration) as it was read.
 */
package unnamed;

public class TextBuilder extends AstNode {
    public String text;

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getLiteral() {
        return text;
    }
}
