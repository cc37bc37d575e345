/*
 * An item the job scheduler runs: its id, the ids it waits on, initialization with the job
 * context and updates.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface Component {
    @NonNull
    List getDependencies();

    @NonNull
    String getId();

    @WorkerThread
    void update(boolean enabled);

    @WorkerThread
    void initialize(@NonNull BaseJobContext context);
}
