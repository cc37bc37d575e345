/*
 * Holder of the app context and the task manager.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextOwner {
    @NonNull
    Context getContext();

    @NonNull
    ConsentManager2 getTaskManager();
}
