/*
 * Record of a timestamped payload and its source; create builds a DefaultSessionSnapshot, taking
 * timestamp, payload, then source.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class SessionSnapshot {
    public abstract TransportContext getSource();

    public abstract long getTimestamp();

    public abstract EventInternal getPayload();

    public static SessionSnapshot create(long timestamp, EventInternal payload, TransportContext source) {
        return new DefaultSessionSnapshot(timestamp, payload, source);
    }
}
