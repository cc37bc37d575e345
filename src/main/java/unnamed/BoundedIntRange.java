/*
 * An int range built from start and end, tagged with ClosedBounds.
 */
package unnamed;

public final class BoundedIntRange extends BaseIntRange implements ClosedBounds {
    public BoundedIntRange(int start, int end) {
        super(start, end);
    }
}
