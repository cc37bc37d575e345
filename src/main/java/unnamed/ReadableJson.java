/*
 * Contract for success and sync flags plus a JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ReadableJson {
  boolean isSuccessful();

  boolean isSynced();

  @NonNull
  JsonObject toJson();
}
