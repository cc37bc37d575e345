/*
 * A run of one delimiter character in the inline text, as a DelimiterProcessor sees it.
 */
package unnamed;

import java.util.List;

public interface DelimiterRun {
    boolean canOpen();

    boolean canClose();

    /** Characters left in the run. */
    int length();

    /** Characters the run had before any were used. */
    int getOriginalLength();

    /** The innermost opening delimiter node. */
    AstNode getOpener();

    /** The innermost closing delimiter node. */
    AstNode getCloser();

    /** The innermost length opening delimiter nodes. */
    List getOpeners(int length);

    /** The innermost length closing delimiter nodes. */
    List getClosers(int length);
}
