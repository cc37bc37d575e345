/*
 * A named group of jobs and dependencies: it is done when every listed id is done, so jobs can
 * wait on the group as a whole.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class JobGroup implements Job {
    @NonNull
    public final String id;
    @NonNull
    public final List<String> dependencies;
    @NonNull
    public final Logger logger;

    public JobGroup(@NonNull String id, @NonNull List<String> dependencies, @NonNull Logger logger) {
        this.id = id;
        this.dependencies = dependencies;
        this.logger = logger;
    }

    @NonNull
    @Override
    public final String getId() {
        return id;
    }
}
