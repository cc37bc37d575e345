/*
 * Contract for looking up or setting the primary process name and for checking whether a Context
 * runs in it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ProcessNameProvider {

    @NonNull
    String getPrimaryProcessName(@NonNull final Context context);

    void setPrimaryProcessName(@NonNull String processName);

    boolean isPrimaryProcess(@NonNull final Context context);
}
