/*
 * An int range from start to end.
 */
package unnamed;

public class BaseIntRange {
    public final int start;
    public final int end;

    public BaseIntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
