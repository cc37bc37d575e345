/*
 * Defines the sleep job group, which depends on the host-sleep and privacy-profile-sleep
 * dependencies and logs through a class logger tagged with the group id.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * <p>Job group depending on the host and privacy profile sleep dependencies.</p>
 */
public final class SleepTrackerJob extends JobGroup {
    @NonNull public static final String id = JobNames.JobGroupSleep;
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    public SleepTrackerJob() {
        // The dependency list is fixed at construction; every instance built by build() shares the
        // same id, dependencies and logger.
        super(id, Arrays.asList(JobNames.DependencyHostSleep, JobNames.DependencyPrivacyProfileSleep), logger);
    }

    @NonNull
    public static Job build() {
        return new SleepTrackerJob();
    }
}
