/*
 * Contract for an item with a timestamp, a readiness flag and JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface TimedJsonItem {
	long getTimestampMillis();
	
	boolean isReady();
	
	@NonNull
	JsonObject toJson();
}
