/*
 * Hears additions and removals of a PayloadQueue.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface PayloadQueueChangeListener {
    @WorkerThread
    void onPayloadQueueChanged(@NonNull PayloadQueue payloadQueue, @NonNull QueueChangeType queueChangeType);
}
