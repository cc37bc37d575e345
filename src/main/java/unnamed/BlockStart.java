/*
 * A block parser factory's answer for a line: the new block parsers, and the column where the rest
 * of the line starts; none (null) starts no block.
 */
package unnamed;

public final class BlockStart {
    public final NodeFilter[] parsers;
    public int newColumn = -1;

    public BlockStart(NodeFilter... parsers) {
        this.parsers = parsers;
    }

    public static BlockStart none() {
        return null;
    }

    public static BlockStart of(NodeFilter... parsers) {
        return new BlockStart(parsers);
    }

    public BlockStart atColumn(int newColumn) {
        this.newColumn = newColumn;
        return this;
    }
}
