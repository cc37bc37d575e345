/*
 * Closeable store of event snapshots and last-seen values keyed by TransportContext, with
 * per-partition and batch deletion and a cleanup that reports a count.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface PersistenceStore extends Closeable {
    long getLastSeen(TransportContext pid);

    void setLastSeen(TransportContext pid, long nextLastSeen);

    @Nullable SessionSnapshot persist(final TransportContext pid, final EventInternal schema);

    void deleteEvents(final Iterable<SessionSnapshot> events);

    Iterable<SessionSnapshot> getEvents(final TransportContext pid);

    Iterable<TransportContext> getAllKeys();

    boolean hasEvent(TransportContext pid);

    int cleanUp();

    void deleteBatch(Iterable<TransportContext> partitions);
}
