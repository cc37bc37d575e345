/*
 * A stored queue of payloads waiting to be sent, oldest first.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PayloadQueue {
    int length();

    void add(@NonNull BaseRequest payload);

    /**
     * The oldest payload, or null when the queue is empty.
     */
    @Nullable
    BaseRequest get();

    /**
     * Removes the oldest payload.
     */
    void remove();

    void addQueueChangedListener(@NonNull PayloadQueueChangeListener listener);

    /**
     * Time of the last change, in milliseconds.
     */
    long getDelayMillis();
}
