/*
 * Loadable holder for default parameters stored as a JsonObject.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ParameterStore extends Loadable
{
    @NonNull
    JsonObject getDefaultParameters();

    @WorkerThread
    @Override
    void load();

    void setDefaultParameters(@NonNull JsonObject json);
}
