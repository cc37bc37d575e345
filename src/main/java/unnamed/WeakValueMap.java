/*
 * Maps keys to values wrapped in WeakValueReference objects that all share one
 * TypedReferenceQueue. Every operation first runs expungeStaleEntries, which removes from the
 * HashMap each reference the queue hands back that is still mapped under its key, so size, keySet
 * and lookups skip those entries. Only lookup, insertion, removal, size, clear and keySet work; entrySet, values, equals,
 * hashCode and toString throw UnsupportedOperationException after expunging.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class WeakValueMap extends AbstractMap {
    public final HashMap map = new HashMap();
    public final TypedReferenceQueue queue = new TypedReferenceQueue();

    public final Set entrySet() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    public final void expungeStaleEntries() {
        while (true) {
            // The loop runs until pollTyped returns null, so one call empties the queue.
            WeakValueReference reference = this.queue.pollTyped();
            if (reference != null) {
                if (this.map.get(reference.key) == reference) {
                    this.map.remove(reference.key);
                }
            } else {
                return;
            }
        }
    }

    /**
     * The queue is drained after the map is cleared, so references from removed entries are not
     * processed later, when their keys could remove newly put mappings.
     */
    public final void clear() {
        this.map.clear();
        do {
        } while (this.queue.pollTyped() != null);
    }

    public final boolean containsKey(Object obj) {
        expungeStaleEntries();
        return this.map.containsKey(obj);
    }

    /**
     * A null argument throws NullPointerException because obj.equals is called on it; a reference
     * whose get returns null never matches.
     */
    public final boolean containsValue(Object obj) {
        expungeStaleEntries();
        for (WeakValueReference weakValueReference : (Collection<WeakValueReference>) this.map.values()) {
            if (obj.equals(weakValueReference.get())) {
                return true;
            }
        }
        return false;
    }

    public final boolean equals(Object o) {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null both when the key is absent and when its reference's get returns null.
     */
    public final Object get(Object obj) {
        expungeStaleEntries();
        WeakValueReference weakValueReference = (WeakValueReference) this.map.get(obj);
        return weakValueReference != null ? weakValueReference.get() : null;
    }

    public final int hashCode() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the HashMap's own key set, so removing a key from it removes the mapping.
     */
    public final Set keySet() {
        expungeStaleEntries();
        return this.map.keySet();
    }

    public final Object put(Object k, Object v) {
        expungeStaleEntries();
        HashMap map = this.map;
        TypedReferenceQueue typedReferenceQueue = this.queue;
        WeakValueReference weakValueReference = (WeakValueReference) map.put(k, new WeakValueReference(k, v, typedReferenceQueue));
        return weakValueReference != null ? weakValueReference.get() : null;
    }

    public final Object remove(Object obj) {
        expungeStaleEntries();
        WeakValueReference weakValueReference = (WeakValueReference) this.map.remove(obj);
        return weakValueReference != null ? weakValueReference.get() : null;
    }

    public final int size() {
        expungeStaleEntries();
        return this.map.size();
    }

    public final String toString() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }

    public final Collection values() {
        expungeStaleEntries();
        throw new UnsupportedOperationException();
    }
}
