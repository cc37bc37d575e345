/*
 * An instant-app deeplink record: app guid, destination, time in seconds and source path.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An immutable record; build only hands its four arguments to the constructor and returns the
 * result typed as DeeplinkModel.
 */
public final class DeeplinkRequestBuilder implements DeeplinkModel {
    @NonNull
    public final String appGuid;
    @NonNull
    public final String destination;
    /**
     * Stored exactly as given; no unit conversion happens here.
     */
    public final long timeSeconds;
    /**
     * May be null when the deeplink has no source path.
     */
    @Nullable
    public final String source;

    public DeeplinkRequestBuilder(@NonNull String appGuid, @NonNull String destination, long timeSeconds, @Nullable String source) {
        this.appGuid = appGuid;
        this.destination = destination;
        this.timeSeconds = timeSeconds;
        this.source = source;
    }

    @NonNull
    public static DeeplinkModel build(@NonNull String appGuid, @NonNull String destination, long timeSeconds, @Nullable String source) {
        return new DeeplinkRequestBuilder(appGuid, destination, timeSeconds, source);
    }
}
