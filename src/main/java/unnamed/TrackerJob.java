/*
 * A JobGroup with a fixed id and three listed job names, logging through a class logger built from
 * the same id.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class TrackerJob extends JobGroup {
  @NonNull
  public static final String id = JobNames.JobGroupPayloadQueueBase;
  public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", TrackerJob.id);

  public TrackerJob() {
    super(TrackerJob.id,
        Arrays.asList(
            JobNames.DependencyInstallTrackingWait,
            JobNames.JobInstall,
            JobNames.JobBackFillPayloads
        ),
        logger
    );
  }

  /**
   * Returns a new group on each call.
   */
  @NonNull
  public static Job build() {
    return new TrackerJob();
  }
}
