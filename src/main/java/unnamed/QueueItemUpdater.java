/*
 * Hook that rewrites a queued click request and may return null instead of a request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface QueueItemUpdater {
    @Nullable
    BaseRequest updateQueueItem(@NonNull BaseRequest clickRequest);
}
