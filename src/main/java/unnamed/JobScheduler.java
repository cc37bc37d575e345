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
    void queueJob(@NonNull Job job);

    void update();

    boolean isDependenciesMet(@NonNull Job job);

    @WorkerThread
    void onJobCompleted(@NonNull Job job);

    void cancelJobById(@NonNull String jobId);
}
