/*
 * A block parser's answer for a line: the block goes on, with the rest of the line starting at an
 * index (atIndex) or a column (atColumn); none (null) ends the block.
 */
package unnamed;

public final class FilterResult {
    public final int newIndex;
    public final int newColumn;

    public FilterResult(int newIndex, int newColumn) {
        this.newIndex = newIndex;
        this.newColumn = newColumn;
    }

    public static FilterResult none() {
        return null;
    }

    public static FilterResult atIndex(int newIndex) {
        return new FilterResult(newIndex, -1);
    }

    public static FilterResult atColumn(int newColumn) {
        return new FilterResult(-1, newColumn);
    }
}
