/*
 * Contract for an enabled flag, a timestamp and a JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ToggleableJson {
  boolean isEnabled();

  long getTimestamp();

  @NonNull
  JsonObject toJson();
}
