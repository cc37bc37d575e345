/*
 * The tracker's task manager: runs code on the UI or primary thread and builds tasks that run a
 * TaskAction on an executor group.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ConsentManager2 {
    @NonNull
    ScheduledTask buildTask(@NonNull ExecutorType executorType, @NonNull TaskAction taskAction);

    void runOnUiThread(@NonNull Runnable runnable);

    void runOnPrimaryThread(@NonNull Runnable runnable);
}
