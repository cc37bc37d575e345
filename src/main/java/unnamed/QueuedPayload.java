/*
 * Read-only view of a queued payload: its method, endpoint type, attempt count, timing values,
 * retry flag and JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Represents something queued to allow payload retry.
 */
public interface QueuedPayload {
	@NonNull
	PayloadMethod getPayloadMethod();
	
	@NonNull PayloadType getPayloadType();
	
	int getAttemptCount();
	
	long getCreatedMillis();
	
	boolean isRetryable();
	
	long getDelayMillis();
	
	long getTimeoutMillis();
	
	@NonNull
	JsonObject toJson();
}
