/*
 * ActionResult of a job's action: complete, with or without data for doPostAction.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An immutable ActionResult stamped with the clock time at which it is built. Both factories mark
 * the action Complete. buildComplete is buildCompleteWithData with null, so getData may return
 * null and callers must check.
 */
public final class JobResults implements ActionResult {
    public final long timestamp;
    @NonNull
    public final ActionCallback action;
    @Nullable
    public final Object data;

    public JobResults(long timestamp, @NonNull ActionCallback action, @Nullable Object data) {
        this.timestamp = timestamp;
        this.action = action;
        this.data = data;
    }

    @NonNull
    public static ActionResult buildComplete() {
        return buildCompleteWithData(null);
    }

    @NonNull
    public static ActionResult buildCompleteWithData(@Nullable Object data) {
        // The time is read here, so the timestamp records when the result was built, not when the
        // job ran.
        return new JobResults(Clock.getCurrentTimeMillis(), ActionCallback.Complete, data);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @NonNull
    @Override
    public ActionCallback getAction() {
        return action;
    }

    @Nullable
    @Override
    public Object getData() {
        return data;
    }
}
