/*
 * Base of the tracker's dependencies: initialize gives the starting state, update tells whether
 * the dependency is met now (Delayable.isReady) or when to check again (getDelayMillis). C is the
 * context type; dependencies that write it raw get BaseJobContext.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public abstract class DependencyBase<C extends BaseJobContext> implements Dependency {
    @NonNull
    public final String id;
    @NonNull
    public final Logger logger;

    public DependencyBase(@NonNull String id, @NonNull Logger logger) {
        this.id = id;
        this.logger = logger;
    }

    @WorkerThread
    public abstract InitResult initialize(@NonNull C context);

    @WorkerThread
    @NonNull
    public abstract Delayable update(@NonNull C context);

    @NonNull
    @Override
    public final String getId() {
        return id;
    }
}
