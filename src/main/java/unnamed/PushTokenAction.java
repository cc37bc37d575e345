/*
 * A one-shot worker job that stores a new push token and/or push-enabled flag on the profile and,
 * when sending is allowed, builds a POST request announcing the change. doAction compares the
 * job's values with the stored ones, saves whatever differs, then passes three gates: push
 * switched off for the app, consent restricted, and push off for the device. If all three pass, it
 * returns the filled request as its data, and doPostAction queues that request and stamps the send
 * time. initialize always continues and isActionComplete always returns false, so doAction runs
 * every time the job is scheduled.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public final class PushTokenAction extends BaseJob<JobContext, BaseRequest> {
    public static final @NonNull
    String id = JobNames.JobSetPushState;
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    public static @NonNull
    Job build(@Nullable String pushToken,
              @Nullable Boolean isEnabled) {
        return new PushTokenAction(pushToken, isEnabled);
    }

    @VisibleForTesting
    public final @Nullable
    String token;
    @VisibleForTesting
    public final @Nullable
    Boolean enabled;

    public PushTokenAction(@Nullable String pushToken,
                           @Nullable Boolean isEnabled) {
        // Registers the job under the public-API setter group as a one-shot task on the worker
        // queue.
        super(id, Arrays.asList(JobNames.JobGroupPublicApiSetters), JobPersistence.OneShot, ExecutorType.Worker, logger);

        this.token = pushToken;
        this.enabled = isEnabled;
    }

    @Override
    @WorkerThread
    public void doPreAction(@NonNull JobContext context) {

    }

    @Override
    @WorkerThread
    public boolean isActionComplete(@NonNull JobContext context) { return false; }

    @Override
    @WorkerThread
    public @NonNull
    InitResult initialize(@NonNull JobContext context) {
        return ContinueResult.build();
    }

    @Override
    @WorkerThread
    public void doPostAction(@NonNull JobContext context,
                             @Nullable BaseRequest result,
                             boolean isNonFatalError,
                             boolean shouldRetry) {
        // A null result means doAction returned without data: a duplicate value or one of the
        // gates. Nothing is queued and the sent time is left untouched.
        if (result == null) {
            return;
        }

        context.profile.tokenQueue().add(result);
        context.profile.engagement().setPushTokenSentTimeMillis(Clock.getCurrentTimeMillis());
    }

    @Override
    @WorkerThread
    public @NonNull
    ActionResult doAction(@NonNull JobContext context, @NonNull ActionCallback callback) {
        String currentPushToken = context.profile.engagement().getPushToken();
        boolean currentToggle = context.profile.engagement().isPushEnabled();
        // A null token means the caller is not changing it. A token equal to the stored one counts
        // as a duplicate.
        boolean validToken = (token != null && !token.equals(currentPushToken));
        // enabled is non-null here, so comparing it with the primitive currentToggle unboxes it
        // and compares the values.
        boolean validEnabled = (enabled != null && enabled != currentToggle);
        // Read before setPushEnabled below, so it reflects the state before this job ran.
        boolean notificationsDisabled = context.profile.engagement().isPushEnabledSet();

        // Example: stored token "t" and enabled true, job built with ("t", true). Both checks are
        // false, so nothing is saved and the job ends.
        if (!validToken && !validEnabled) {
            logger.trace("Push duplicate value, ignoring");
            return JobResults.buildComplete();
        }

        if (validEnabled) {
            context.profile.engagement().setPushEnabled(enabled);
        }
        if (validToken) {
            context.profile.engagement().setPushToken(token);

            // Only queue if the top level value changed
            context.dataPointManager.getDataPointInstance().setPushToken(token);
        }

        // The new values are already saved above. Clearing the sent time to 0 leaves them recorded
        // but marks them as not sent.
        if (!context.profile.init().getResponse().getPushNotifications().isEnabled()) {
            context.profile.engagement().setPushTokenSentTimeMillis(0);
            logger.trace("Push disabled for the app, saving token until enabled");
            return JobResults.buildComplete();
        }

        if (context.profile.isConsentRestricted()) {
            context.profile.engagement().setPushTokenSentTimeMillis(0);
            logger.trace("Consent restricted, saving token until permitted");
            return JobResults.buildComplete();
        }

        // Skips sending only when stored push was off, this job leaves the toggle unchanged, and
        // notificationsDisabled is true. A token-only change on a disabled device is saved but not
        // sent.
        if (!currentToggle && !validEnabled && notificationsDisabled) {
            logger.trace("Push disabled for this device, saving token until enabled");
            return JobResults.buildComplete();
        }

        // isPushEnabled is read again after the possible update above. Example: stored true and
        // job enabled=false gives PushTokenRemove.
        var request = BaseRequest.buildPost(
            context.profile.engagement().isPushEnabled() ? PayloadType.PushTokenAdd : PayloadType.PushTokenRemove,
            context.instanceState.getStartTimeMillis(),
            context.profile.main().getStartCount(),
            Clock.getCurrentTimeMillis(),
            context.sessionManager.getUptimeMillis(),
            context.sessionManager.isStateActive(),
            context.sessionManager.getStateActiveCount());
        request.fill(context.instanceState.getContext(), context.dataPointManager);

        // The request travels back as the result that doPostAction receives and adds to the token
        // queue.
        return JobResults.buildCompleteWithData(request);
    }
}
