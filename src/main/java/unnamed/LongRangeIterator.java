/*
 * Iterates a long progression from first toward last by step, with last as the final value
 * returned.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator {
    public final long step;
    public final long last;
    public boolean hasNext;
    public long next;

    public LongRangeIterator(long first, long last, long step) {

        this.step = step;
        this.last = last;
        // The range is empty when first is already past last in the step's direction, for example
        // first 5, last 1, step 1.
        this.hasNext = step > 0 ? first <= last : first >= last;
        // An empty range parks next at last, so the first nextLong call reaches the throw branch.
        this.next = this.hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        // Iteration ends on hitting last exactly. For example, 1 to 7 with step 3 yields 1, 4 and
        // 7.
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next += this.step;
        }
        return value;
    }
}
