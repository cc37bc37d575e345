/*
 * Declares settings for consent and data collection: switches for ads and data collection, allow
 * and deny lists for event names, payload endpoints, data points, custom IDs and identity links,
 * plus deeplink wrapper domains and a stored payload consent. Several methods inherited from
 * ConsentPolicy are redeclared here with nullness annotations. The question methods
 * (isEventNameAllowed, isPayloadAllowed, isKeyAllowed, isIdentityLinkAllowed) take only non-null
 * arguments.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ConsentManager extends ConsentPolicy {

    void setAdsEnabled(boolean isAdsEnabled);

    void setDataCollectionEnabled(boolean isDataCollectionEnabled);

    /**
     * The overrideOthers flag travels with the list, and what it overrides is left to
     * implementations.
     */
    void setEventNameAllowList(@NonNull List<String> eventNameAllowlist, boolean overrideOthers);

    void setEventNameDenyList(@NonNull List<String> eventNameDenyList);

    void setPayloadDenyList(@NonNull List<PayloadType> payloadDenyList);

    void setDatapointDenyList(@NonNull List<String> datapointDenyList);

    /**
     * The privacy-profile setters are separate from setPayloadDenyList and setDatapointDenyList,
     * but they take the same element types.
     */
    void setPrivacyProfilePayloadDenyList(@NonNull List<PayloadType> payloadDenyListSet);

    void setPrivacyProfileDatapointDenyList(@NonNull List<String> datapointDenylistSet);

    void setCustomIdAllowList(@NonNull List<String> idAllowlist);

    void setIdentityLinkDenyList(@NonNull List<String> idDenyList);

    void appendDeeplinkWrapperDomain(@NonNull String deeplinkWrapperDomain);

    boolean isDeeplinkWrapperDomain(@NonNull String domain);

    void setPayloadConsent(@Nullable PayloadItem payloadConsent);

    @Override
    void appendSdkTimingAction(@NonNull TimingAction action);

    @Override
    @NonNull
    String getSdkTiming();

    @NonNull
    DataPointIdentifiers getDataPointIdentifiers();

    @NonNull
    DataPointInstance getDataPointInstance();

    @Override
    @Nullable
    PayloadItem getPayloadConsent();

    @Override
    @WorkerThread
    void fillPayload(
            @NonNull Context appContext,
            @NonNull QueuedPayload payload,
            boolean blocking,
            @NonNull JsonObject event,
            @NonNull JsonObject identity
    );

    @Override
    boolean isEventNameAllowed(@NonNull String eventName);

    @Override
    boolean isPayloadAllowed(@NonNull PayloadType payloadType);

    @Override
    boolean isKeyAllowed(@NonNull PayloadType payloadType, @NonNull String key);

    @Override
    boolean isIdentityLinkAllowed(@NonNull String name);

}
