/*
 * Result record of an action: its time, the action and optional data.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>Result of an {@link ActionCallback} with its timestamp and optional data.</p>
 */
public interface ActionResult {
    long getTimestamp();
    @NonNull ActionCallback getAction();
    @Nullable Object getData();
}
