/*
 * What the tracker's jobs and dependencies work with: the stored profile, the data points, the
 * instance settings, the session, the privacy profiles and the rate limit.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class JobContext implements BaseJobContext {
    @NonNull
    public final ProfileStore profile;
    @NonNull
    public final ConsentManager dataPointManager;
    @NonNull
    public final Config instanceState;
    @NonNull
    public final SessionManager sessionManager;
    @NonNull
    public final PrivacyProfileManager privacyProfileManager;
    @NonNull
    public final ProfileListener rateLimit;

    public JobContext(@NonNull ProfileStore profile, @NonNull ConsentManager dataPointManager, @NonNull Config instanceState, @NonNull SessionManager sessionManager, @NonNull PrivacyProfileManager privacyProfileManager, @NonNull ProfileListener rateLimit) {
        this.profile = profile;
        this.dataPointManager = dataPointManager;
        this.instanceState = instanceState;
        this.sessionManager = sessionManager;
        this.privacyProfileManager = privacyProfileManager;
        this.rateLimit = rateLimit;
    }
}
