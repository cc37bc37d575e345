/*
 * Describes a named storage location by its path, with a flag that says whether it is enabled.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StorageItem {
   boolean isEnabled();

   @NonNull
   String getName();

   @NonNull
   String getPath();
}
