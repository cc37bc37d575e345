/*
 * Queues jobs and dependencies to the job manager.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface JobQueue {
    void queueJob(@NonNull Job job);

    void queueDependency(@NonNull Dependency job);
}
