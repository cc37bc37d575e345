/*
 * Runs one privacy-profile change as a one-shot worker job. buildRegisterProfile sets only
 * privacyProfile, buildSetProfileEnabled sets only profileEnabled, and doPostAction applies
 * whichever one is set to the context's privacyProfileManager. initialize continues, doPreAction
 * does nothing, doAction completes at once and isActionComplete returns false, so the change
 * happens only in doPostAction. Each BaseJobContext override casts to JobContext and calls the
 * typed overload.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

/**
 * Job used to update privacy profiles.
 */
public final class ProfileUpdateJob
        extends BaseJob {
    @NonNull
    public final static String id = JobNames.JobUpdatePrivacyProfile;

    /**
     * One logger is built for the whole class, under the Tracker group and this job's id.
     */
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", ProfileUpdateJob.id);

    @Nullable
    @VisibleForTesting
    public final PrivacyProfile privacyProfile;

    @Nullable
    @VisibleForTesting
    public final Pair<String, Boolean> profileEnabled;

    public ProfileUpdateJob(@Nullable PrivacyProfile privacyProfile,
                            @Nullable Pair<String, Boolean> profileEnabled) {
        super(id,
                Arrays.asList(JobNames.JobExecuteAdvancedInstruction),
                JobPersistence.OneShot,
                ExecutorType.Worker,
                logger);
        this.privacyProfile = privacyProfile;
        this.profileEnabled = profileEnabled;
    }

    @NonNull
    public static Job buildRegisterProfile(@NonNull PrivacyProfile privacyProfile) {
        return new ProfileUpdateJob(privacyProfile, null);
    }

    @NonNull
    public static Job buildSetProfileEnabled(@NonNull String profileName, boolean enabled) {
        // The Boolean is autoboxed from a primitive, so profileEnabled.second is never null when
        // the job is built here.
        return new ProfileUpdateJob(null, new Pair<String, Boolean>(profileName, enabled));
    }

    @Override
    @WorkerThread
    public void doPostAction(@NonNull BaseJobContext context, @Nullable Object pipeResult, boolean isActionFinished, boolean isSessionEnabled) {
        // pipeResult is cast to Void, so any non-null value throws ClassCastException, and so does
        // a context that is not a JobContext.
        doPostAction((JobContext) context, (Void) pipeResult, isActionFinished, isSessionEnabled);
    }

    @WorkerThread
    public void doPostAction(@NonNull JobContext context, @Nullable Void pipeResult, boolean isActionFinished, boolean isSessionEnabled) {
        // If both fields are set, which only the public constructor allows, the profile is
        // registered and the enabled change is skipped.
        if (privacyProfile != null) {
            context.privacyProfileManager.registerUserProfile(privacyProfile);
        } else if (profileEnabled != null) {
            context.privacyProfileManager.setProfileEnabled(profileEnabled.first, profileEnabled.second);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public ActionResult doAction(@NonNull BaseJobContext context, @NonNull ActionCallback actionResult) {
        return doAction((JobContext) context, actionResult);
    }

    @WorkerThread
    @NonNull
    public ActionResult doAction(@NonNull JobContext context, @NonNull ActionCallback actionResult) {
        // Returns complete without doing any work; the profile change is left to doPostAction.
        return JobResults.buildComplete();
    }

    @Override
    @WorkerThread
    public void doPreAction(@NonNull BaseJobContext context) {
        doPreAction((JobContext) context);
    }

    @WorkerThread
    public void doPreAction(@NonNull JobContext context) {
    }

    @WorkerThread
    @NonNull
    @Override
    public InitResult initialize(@NonNull BaseJobContext context) {
        return initialize((JobContext) context);
    }

    @WorkerThread
    @NonNull
    public InitResult initialize(@NonNull JobContext context) {
        return ContinueResult.build();
    }

    @WorkerThread
    @Override
    public boolean isActionComplete(@NonNull BaseJobContext context) {
        return isActionComplete((JobContext) context);
    }

    @WorkerThread
    public boolean isActionComplete(@NonNull JobContext context) {
        return false;
    }
}
