/*
 * Record of a timestamped payload and its source; create builds a DefaultSessionSnapshot, taking
 * timestamp, payload, then source.
 */
package unnamed;

public abstract class SessionSnapshot {
    public abstract SnapshotSource getSource();

    public abstract long getTimestamp();

    public abstract SnapshotPayload getPayload();

    public static SessionSnapshot create(long timestamp, SnapshotPayload payload, SnapshotSource source) {
        return new DefaultSessionSnapshot(timestamp, payload, source);
    }
}
