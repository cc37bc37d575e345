/*
 * The SessionSnapshot that SessionSnapshot.create builds: a timestamp, the event and the context
 * it was stored for.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * An immutable value; each getter returns its field as stored, getSource the transport context and
 * getPayload the event.
 */
public final class DefaultSessionSnapshot extends SessionSnapshot {
    /**
     * Taken as the caller gives it; no clock is read here.
     */
    public final long timestamp;
    public final EventInternal payload;
    public final TransportContext source;

    public DefaultSessionSnapshot(long timestamp, EventInternal payload, TransportContext source) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.source = source;
    }

    @Override
    public TransportContext getSource() {
        return source;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public EventInternal getPayload() {
        return payload;
    }
}
