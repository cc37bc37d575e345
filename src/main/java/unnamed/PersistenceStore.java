/*
 * Closeable store of event snapshots and last-seen values keyed by PartitionId, with per-partition
 * and batch deletion and a cleanup that reports a count.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;

public interface PersistenceStore extends Closeable {
    long getLastSeen(PartitionId pid);

    void setLastSeen(PartitionId pid, long nextLastSeen);

    @Nullable SessionSnapshot persist(final PartitionId pid, final EventRecord schema);

    void deleteEvents(final Iterable<SessionSnapshot> events);

    Iterable<SessionSnapshot> getEvents(final PartitionId pid);

    Iterable<PartitionId> getAllKeys();

    boolean hasEvent(PartitionId pid);

    int cleanUp();

    void deleteBatch(Iterable<PartitionId> partitions);
}
