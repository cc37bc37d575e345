/*
 * Base of the block parsers. Each one owns the block it builds (getBlock); for each new line,
 * tryStart tells whether the block goes on and where the rest of the line starts. A container
 * (canContinue) may take child blocks (onComplete); a leaf takes the lines (addLine). closeBlock
 * runs when the block ends.
 */
package unnamed;

public abstract class NodeFilter {

    public abstract Block getBlock();

    public abstract FilterResult tryStart(FilterContext state);

    /** Whether the block can hold other blocks. */
    public boolean canContinue() {
        return false;
    }

    /** Whether the block takes the child block. */
    public boolean onComplete(Block child) {
        return false;
    }

    public void addLine(SpannedText line) {
    }

    public void closeBlock() {
    }
}
