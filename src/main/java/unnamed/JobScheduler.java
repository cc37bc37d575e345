/*
 * Contract for queueing jobs, checking their dependencies, cancelling them by ID and reporting
 * their completion.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@SuppressWarnings("unused")
public interface JobScheduler
{
    void queueJob(@NonNull JobRecord job);

    void update();

    boolean isDependenciesMet(@NonNull JobRecord job);

    @WorkerThread
    void onJobCompleted(@NonNull JobRecord job);

    void cancelJobById(@NonNull String jobId);
}
