/*
 * AST node for a navigation destination with a title; getLiteral renders both, e.g.
 * destination=home, title=Home, and a null field appears as the text "null".
 */
package unnamed;

public class NavigationDestination extends AstNode {
    public String destination;
    public String title;

    public NavigationDestination(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override
    public String getLiteral() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
}
