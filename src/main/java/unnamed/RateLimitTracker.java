/*
 * A job dependency that gates work on the job's rate limit. Initialization always reports met,
 * while update turns the limiter's state into a Delayable. The BaseJobContext overloads cast to
 * JobContext, so they require that subtype.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class RateLimitTracker extends DependencyBase {

    @NonNull
    public static final String id = JobNames.DependencyRateLimit;
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    @NonNull
    public static Dependency build() {
        return new RateLimitTracker();
    }

    public RateLimitTracker() {
        super(id, logger);
    }

    @Override
    public InitResult initialize(@NonNull BaseJobContext params) {
        // Throws ClassCastException if params is not a JobContext.
        JobContext jobContext = (JobContext) params;
        return initialize(jobContext);
    }

    public InitResult initialize(@NonNull JobContext jobContext) {
        return InitResults.buildDefaultMet();
    }

    @Override
    @NonNull
    public Delayable update(@NonNull BaseJobContext params) {
        JobContext jobContext = (JobContext) params;
        return update(jobContext);
    }

    @NonNull
    public Delayable update(@NonNull JobContext jobContext) {
        if (jobContext.rateLimit.isReset()) {
            return DelayableResults.buildMet();
        }

        RetryPolicy retryPolicy = jobContext.rateLimit.status();
        // An exhausted policy reports met instead of waiting any longer.
        if (retryPolicy.isExhausted()) {
            return DelayableResults.buildMet();
        }
        // A retryable policy is not met yet and re-checks after its backoff; in any other state it
        // is not met, with no delay.
        if (retryPolicy.shouldRetry()) {
            return DelayableResults.buildNotMetWithDelay(retryPolicy.getBackoffMillis());
        }
        return DelayableResults.buildNotMet();
    }
}
