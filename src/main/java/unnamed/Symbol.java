/*
 * Named marker object that prints as its text in angle brackets, e.g. <DONE>.
 */
package unnamed;

public final class Symbol {
    public final String text;

    public Symbol(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "<" + this.text + ">";
    }
}
