/*
 * A one-shot worker job that sets or clears one named custom device identifier on the install
 * profile. doAction reads the stored identifier map, changes one entry and saves the map back
 * through the setter. A null value means the name is removed. If the profile is consent
 * restricted, the job completes without changing anything. doPostAction then copies the profile's
 * current map into the data point identifiers.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public final class CustomDeviceIdentifierJob extends BaseJob {

    /// The job identifier
    @NonNull
    public static final String id = JobNames.JobRegisterCustomIdentifier;

    /// The logger
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    // Job specific variables
    @NonNull
    @VisibleForTesting
    public final String name;
    @Nullable
    @VisibleForTesting
    public final CustomIdentifierValue value;

    /**
     * Create a new custom device identifier job
     */
    public CustomDeviceIdentifierJob(@NonNull String name, @Nullable CustomIdentifierValue value) {
        // The job runs in the public API priority group, uses one-shot persistence and executes on
        // a worker executor.
        super(id,
            Arrays.asList(JobNames.JobGroupPublicApiPriority),
            JobPersistence.OneShot,
            ExecutorType.Worker,
            logger);
        this.name = name;
        this.value = value;
    }

    /**
     * Build and create a new custom device identifier job
     * @param name the key for the custom identifier
     * @param value the value for the custom identifier
     */
    @NonNull
    public static Job build(@NonNull String name, @Nullable CustomIdentifierValue value) {
        return new CustomDeviceIdentifierJob(name, value);
    }

    @Override
    @WorkerThread
    public void doPreAction(@NonNull BaseJobContext context) {
    }

    @Override
    @NonNull
    public ActionResult doAction(@NonNull BaseJobContext _context, @NonNull ActionCallback actionCallback) {
        final JobContext context = (JobContext)_context;
        // Consent restriction still reports the job as complete, so the job is finished rather
        // than failed.
        if (context.profile.isConsentRestricted()) {
            // Consent restricted, abort!
            logger.trace("Consent restricted, ignoring");
            return JobResults.buildComplete();
        }

        // The change is made on this object and only saved when it is passed back to
        // setCustomDeviceIdentifiers below.
        JsonObject customDeviceIdentifiers = context.profile.install().getCustomDeviceIdentifiers();
        if (value != null) {
            // Add
            logger.trace("Set custom device identifier with name " + name);
            customDeviceIdentifiers.setJsonElement(name, value);
        } else {
            // Remove
            logger.trace("Cleared custom device identifier with name " + name);
            // A null value is the only way to ask for removal, so build(name, null) clears that
            // name.
            customDeviceIdentifiers.remove(name);
        }

        context.profile.install().setCustomDeviceIdentifiers(customDeviceIdentifiers);
        return JobResults.buildComplete();
    }

    @Override
    @WorkerThread
    public void doPostAction(@NonNull BaseJobContext _context, @Nullable Object result, boolean complete, boolean success) {
        final JobContext context = (JobContext)_context;

        // The map is read back from the install profile rather than taken from this job's fields,
        // so the data points mirror whatever is stored. This holds even when doAction returned
        // early because of consent restriction.
        context.dataPointManager.getDataPointIdentifiers().setCustomDeviceIdentifiers(context.profile.install().getCustomDeviceIdentifiers());
    }

    @Override
    @NonNull
    @WorkerThread
    public InitResult initialize(@NonNull BaseJobContext context) {
        return ContinueResult.build();
    }

    @Override
    @WorkerThread
    public boolean isActionComplete(@NonNull BaseJobContext context) {
        // Returns false for every context, so this method never reports the action as already
        // complete.
        return false;
    }
}
