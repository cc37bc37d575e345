/*
 * What the data point manager (ConsentManager) allows and fills into payloads.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Decides which event names, payload types, payload keys and identity links may be sent, records
 * SDK timing actions into a string, and fills a queued payload's event and identity JSON, with
 * fillPayload marked for a worker thread.
 */
public interface ConsentPolicy {
    void appendSdkTimingAction(@NonNull TimingAction action);

    @NonNull
    String getSdkTiming();

    @Nullable
    PayloadItem getPayloadConsent();

    @WorkerThread
    void fillPayload(@NonNull Context appContext, @NonNull QueuedPayload payload, boolean blocking, @NonNull JsonObject event, @NonNull JsonObject identity);

    boolean isEventNameAllowed(@NonNull String eventName);

    boolean isPayloadAllowed(@NonNull PayloadType payloadType);

    boolean isKeyAllowed(@NonNull PayloadType payloadType, @NonNull String key);

    boolean isIdentityLinkAllowed(@NonNull String name);
}
