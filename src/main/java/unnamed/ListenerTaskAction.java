/*
 * TaskAction that calls a TaskActionListener and has no result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ListenerTaskAction implements TaskAction {
    @NonNull
    public final TaskActionListener listener;

    public ListenerTaskAction(@NonNull TaskActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    public static TaskAction build(@NonNull TaskActionListener listener) {
        return new ListenerTaskAction(listener);
    }

    /**
     * The listener runs on the calling thread, and its exceptions reach the caller unchanged. The
     * result is always null, so anyone reading it gets no value.
     */
    @Nullable
    @Override
    public Object onTaskDoActionWithResult() {
        listener.onTaskDoAction();
        return null;
    }
}
