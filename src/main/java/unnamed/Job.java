/*
 * A unit of tracker work queued to the job manager: a job (BaseJob) or a job group (JobGroup).
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Job {
    @NonNull
    String getId();
}
