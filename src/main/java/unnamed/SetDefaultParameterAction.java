/*
 * Job that sets or clears one named default event parameter in the profile's event store. Each
 * base-typed lifecycle override casts the context to JobContext and delegates to a same-named
 * overload. Initialization always continues. The action then reads the current default parameters,
 * adds or removes the named entry depending on whether value is null, writes the result back and
 * reports completion. It is registered as a one-shot job in the public-API-setters group, ordered
 * with events and run on the worker executor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public final class SetDefaultParameterAction extends BaseJob {

    @NonNull
    public static final String id = JobNames.JobRegisterDefaultEventParameter;

    @NonNull
    public static final String orderId = JobNames.OrderIdEvents;

    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    @NonNull
    @VisibleForTesting
    public final String name;

    @Nullable
    @VisibleForTesting
    public final CustomIdentifierValue value;

    public SetDefaultParameterAction(@NonNull String name, @Nullable CustomIdentifierValue value) {

        // The fixed id, order id and group come from JobNames, so every instance of this job
        // shares the same scheduling identity.
        super(id, orderId, Arrays.asList(JobNames.JobGroupPublicApiSetters),
                JobPersistence.OneShot, ExecutorType.Worker, logger);

        this.name = name;
        this.value = value;
    }

    @NonNull
    public static Job build(@NonNull String name, @Nullable CustomIdentifierValue value) {

        return new SetDefaultParameterAction(name, value);
    }

    @NonNull
    @WorkerThread
    @Override
    public InitResult initialize(@NonNull BaseJobContext context) {

        return initialize((JobContext) context);
    }

    @NonNull
    @WorkerThread
    public InitResult initialize(@NonNull JobContext st) {

        return ContinueResult.build();
    }

    @NonNull
    @WorkerThread
    @Override
    public ActionResult doAction(@NonNull BaseJobContext context, @NonNull ActionCallback callback) {

        return doAction((JobContext) context, callback);
    }

    @NonNull
    @WorkerThread
    public ActionResult doAction(@NonNull JobContext st, @NonNull ActionCallback callback) {

        // Works on the object returned by copy() and stores it back with setDefaultParameters
        // below, rather than editing the profile's parameters through another path.
        JsonObject parameters = st.profile.event().getDefaultParameters().copy();

        // A null value means clear. For example, build("x", null) removes the "x" entry, while a
        // non-null value sets or replaces it.
        if (value != null) {

            logger.trace("Set default event parameter with name " + name);
            parameters.setJsonElement(name, value);
        }
        else {

            logger.trace("Cleared default event parameter with name " + name);
            parameters.remove(name);
        }

        // Writing back is needed whether the entry was set or removed. Otherwise the change would
        // stay only in the local parameters object.
        st.profile.event().setDefaultParameters(parameters);

        return JobResults.buildComplete();
    }

    @WorkerThread
    @Override
    public boolean isActionComplete(@NonNull BaseJobContext context) {

        return isActionComplete((JobContext) context);
    }

    /**
     * Always returns false, so this job never reports its action as already complete.
     */
    @WorkerThread
    public boolean isActionComplete(@NonNull JobContext st) {

        return false;
    }

    @WorkerThread
    @Override
    public void doPreAction(@NonNull BaseJobContext context) {

        doPreAction((JobContext) context);
    }

    @WorkerThread
    public void doPreAction(@NonNull JobContext st) {
    }

    @WorkerThread
    @Override
    public void doPostAction(@NonNull BaseJobContext context, @Nullable Object actionResult, boolean abandoned, boolean aborted) {

        // The cast to Void succeeds only for a null actionResult, which fits an action that
        // produces no result. Any other object would throw ClassCastException.
        doPostAction((JobContext) context, (Void) actionResult, abandoned, aborted);
    }

    @WorkerThread
    public void doPostAction(@NonNull JobContext st, @Nullable Void actionResult, boolean abandoned, boolean aborted) {
    }
}
