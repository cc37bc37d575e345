/*
 * Contract for objects with a string id that, once given an id-to-integer map, report a drawable
 * resource id or null.
 */
package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IdMapped
{
    @NonNull
    String getId();
    void setIdMap(@NonNull final Map<String, Integer> idMap);

    @Nullable
    @DrawableRes
    Integer getMappedId();
}
