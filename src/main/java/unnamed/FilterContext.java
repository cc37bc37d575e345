/*
 * The block parsing state a block parser sees for the current line.
 */
package unnamed;

public interface FilterContext {
    /** Columns of indentation before the next non-space character. */
    int getIndent();

    int getColumn();

    boolean isBlank();

    int getNextNonSpaceIndex();

    /** The deepest open block parser. */
    NodeFilter getActiveBlockParser();

    /** The node the current line belongs to. */
    AstNode getNode();
}
