/*
 * A node of a singly appended linked list: a new node is linked after prev. The last node is the
 * tail and is never unlinked; remove unlinks a node, skipping removed neighbours before it.
 */
package unnamed;

public abstract class LinkedListNode {
    private volatile LinkedListNode prev;
    private volatile LinkedListNode next;
    private static final Object REMOVE_LOCK = new Object();

    protected LinkedListNode(LinkedListNode prev) {
        this.prev = prev;
        if (prev != null) {
            prev.next = this;
        }
    }

    public abstract boolean isRemoved();

    public final boolean isTail() {
        return next == null;
    }

    public final synchronized void remove() {
        synchronized (REMOVE_LOCK) {
            LinkedListNode after = next;
            if (after == null) {
                return;
            }
            while (after.isRemoved() && after.next != null) {
                after = after.next;
            }
            LinkedListNode before = prev;
            while (before != null && before.isRemoved()) {
                before = before.prev;
            }
            after.prev = before;
            if (before != null) {
                before.next = after;
            }
        }
    }
}
