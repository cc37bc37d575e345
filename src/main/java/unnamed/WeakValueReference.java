/*
 * A weakly held map value that remembers its key, so WeakValueMap can remove the entry once the
 * value is collected and the reference is queued.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakValueReference extends WeakReference {
    public final Object key;

    public WeakValueReference(Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }
}
