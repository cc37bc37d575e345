/*
 * Reference queue whose polls return WeakValueReference; anything else enqueued makes poll throw
 * ClassCastException, and an empty queue gives null.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

public final class TypedReferenceQueue extends ReferenceQueue {
    @Override
    public final Reference poll() {
        return (WeakValueReference) super.poll();
    }

    public final WeakValueReference pollTyped() {
        return (WeakValueReference) super.poll();
    }
}
