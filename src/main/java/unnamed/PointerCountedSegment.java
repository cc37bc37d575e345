/*
 * A linked-list segment whose removal depends on one packed counter, updated atomically through a
 * shared field updater. Pointers are added and released in units of 0x10000, and cleaned slots in
 * units of 1. The segment counts as removed once the counter equals getSize, meaning no pointers
 * remain and all slots are cleaned, unless it is the tail.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public abstract class PointerCountedSegment extends LinkedListNode implements IncompleteState {

    public static final AtomicIntegerFieldUpdater updater = AtomicIntegerFieldUpdater.newUpdater(PointerCountedSegment.class, "cleanedAndPointers$volatile");

    public final long segmentId;
    // number of pointers in the upper 16 bits, number of cleaned slots in the lower bits
    private volatile int cleanedAndPointers$volatile;

    public PointerCountedSegment(final long id, final PointerCountedSegment prev, final int pointers) {
        super(prev);
        this.segmentId = id;
        // For example, two initial pointers give 0x20000, with zero cleaned slots.
        this.cleanedAndPointers$volatile = pointers << 16;
    }

    @Override
    public boolean isRemoved() {
        return getUpdater().get(this) == getSize() && !isTail();
    }

    public final boolean releasePointer() {
        // Subtracting 65536 drops one pointer. The result is true when that was the last pointer
        // and every slot is already cleaned.
        return getUpdater().addAndGet(this, -65536) == getSize() && !isTail();
    }
    // Handles cancellation of the slot at the given index.
    public abstract void onCancellation(int index, Throwable cause, CoroutineContext context);

    public static final AtomicIntegerFieldUpdater getUpdater() {
        return updater;
    }

    public final void incrementPointers() {
        // Adds one to the low, cleaned-slot part and removes the segment from the list when the
        // counter then equals getSize; this check does not consult isTail.
        if (getUpdater().incrementAndGet(this) == getSize()) {
            remove();
        }
    }

    public final boolean tryIncrementPointers() {
        while (true) {
            final AtomicIntegerFieldUpdater updater = getUpdater();
            final int cur = updater.get(this);
            // Refuses once the segment counts as removed, so a removed segment never gains a
            // pointer; a failed compareAndSet retries with the fresh value. With size 32, a
            // counter of 32 on a non-tail segment returns false.
            if (cur == getSize() && !isTail()) {
                return false;
            }
            if (updater.compareAndSet(this, cur, cur + 0x10000)) {
                return true;
            }
        }
    }

    public abstract int getSize();
}
