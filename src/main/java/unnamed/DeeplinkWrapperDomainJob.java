/*
 * Defines a one-shot job that, when run, hands its domain string to the context's data point
 * manager and reports completion at once. Each generic override casts the BaseJobContext to
 * JobContext and forwards to a typed overload, so any context passed in must be a JobContext or a
 * ClassCastException follows. Pre-action, post-action and initialization do nothing beyond
 * returning a default result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public class DeeplinkWrapperDomainJob extends BaseJob {
    @NonNull
    public static final String id = JobNames.JobRegisterDeeplinkWrapperDomain;

    @VisibleForTesting
    @NonNull
    public final String domain;
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    public DeeplinkWrapperDomainJob(String domain) {
        // Registers under the shared id, in the public API priority group, as one-shot and on the
        // worker executor; the domain is stored as given, with no null or format check.
        super(id, Arrays.asList(JobNames.JobGroupPublicApiPriority), JobPersistence.OneShot, ExecutorType.Worker, logger);
        this.domain = domain;
    }

    @NonNull
    public static Job build(@NonNull String domain) {
        return new DeeplinkWrapperDomainJob(domain);
    }

    @Override
    @NonNull
    public ActionResult doAction(@NonNull BaseJobContext context, @NonNull ActionCallback vr) {
        return doAction((JobContext) context, vr);
    }

    @NonNull
    public ActionResult doAction(@NonNull JobContext st, @NonNull ActionCallback vr) {
        st.dataPointManager.appendDeeplinkWrapperDomain(domain);
        return JobResults.buildComplete();
    }

    @Override
    @WorkerThread
    public void doPreAction(@NonNull BaseJobContext context) {
        doPreAction((JobContext) context);
    }

    @WorkerThread
    public void doPreAction(@NonNull JobContext st) {
    }

    @Override
    @WorkerThread
    public void doPostAction(@NonNull BaseJobContext context, @Nullable Object result, boolean success, boolean wasConstraintBroken) {
        // The result is cast to Void, which only null passes; any other object raises
        // ClassCastException.
        doPostAction((JobContext) context, (Void) result, success, wasConstraintBroken);
    }

    @WorkerThread
    public void doPostAction(@NonNull JobContext st, @Nullable Void result, boolean success, boolean wasConstraintBroken) {
    }

    @Override
    @NonNull
    @WorkerThread
    public InitResult initialize(@NonNull BaseJobContext context) {
        return initialize((JobContext) context);
    }

    @NonNull
    @WorkerThread
    public InitResult initialize(@NonNull JobContext st) {
        return ContinueResult.build();
    }

    @Override
    @WorkerThread
    public boolean isActionComplete(@NonNull BaseJobContext context) {
        return isActionComplete((JobContext) context);
    }

    @WorkerThread
    public boolean isActionComplete(@NonNull JobContext st) {
        // Always returns false, whatever the context holds.
        return false;
    }

}
