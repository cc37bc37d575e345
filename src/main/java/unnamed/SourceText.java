/*
 * The text a CharacterReader read between two positions.
 */
package unnamed;

public final class SourceText {
    public final String content;

    public SourceText(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
