/*
 * Sets the activation time on an ad services FetchAndJoinCustomAudienceRequest builder and returns
 * whatever the builder's setter returns, for chaining.
 */
package unnamed;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;

import java.time.Instant;

public abstract class AudienceRequestBuilders {
    public static FetchAndJoinCustomAudienceRequest.Builder withActivationTime(FetchAndJoinCustomAudienceRequest.Builder builder, Instant activationTime) {
        return builder.setActivationTime(activationTime);
    }
}
