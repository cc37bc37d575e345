/*
 * Yields ints from start toward end, stepping by step. Once next equals end, it returns that value
 * one last time and stops.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int end;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int start, int end, int step) {
        this.end = end;
        this.step = step;
        boolean nonEmpty = true;
        // A step of zero or less counts down, so the range is empty only when start is below end.
        if (step <= 0) {
            if (start < end) {
                nonEmpty = false;
            }
        } else if (start > end) {
            nonEmpty = false;
        }
        this.hasNext = nonEmpty;
        // An empty range parks next at end: start 5, end 3, step 1 gives hasNext false, and the
        // first nextInt throws.
        this.next = this.hasNext ? start : end;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // With start 0, end 4 and step 2, the values are 0, 2 and 4, and hasNext is cleared on
        // returning 4.
        if (value == this.end) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
