/*
 * Contract for a job scheduler with start and shutdown, queuing at several levels, update and
 * cancellation by id.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface JobScheduler2 {
    void start();

    void shutdown();

    void queue(@NonNull final Component receiver);

    void queueDependency(@NonNull final Module dependency);

    void queueGroup(@NonNull final JobGroup group);

    void queueJob(@NonNull final Job job);

    void update();

    void cancelJobById(@NonNull final String id);
}
