/*
 * A job dependency that starts out met. On each update it stays met while a session is active;
 * otherwise it holds until the install time plus the configured tracking wait has passed.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class DependencyInstallWaitTracker extends DependencyBase<JobContext> {
    @NonNull
    public static final String id = JobNames.DependencyInstallTrackingWait;
    /**
     * Built once at class load from the shared LogSink and tagged "Tracker" with this dependency's
     * id.
     */
    public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    public DependencyInstallWaitTracker() {
        super(id, logger);
    }

    @NonNull
    public static Dependency build() {
        return new DependencyInstallWaitTracker();
    }

    @Override
    public InitResult initialize(@NonNull JobContext jobContext) {
        return InitResults.buildDefaultMet();
    }

    @Override
    @NonNull
    public Delayable update(@NonNull JobContext jobContext) {
        if (jobContext.sessionManager.isSessionActive()) {
            return DelayableResults.buildMet();
        }
        // Wait until the install time plus the configured tracking wait has passed
        long readyTime = jobContext.profile.install().getTimeMillis() + jobContext.profile.init().getResponse().getNetworking().getTrackingWaitMillis();
        // Example: an install at 1,000,000 ms with a 5,000 ms wait gives readyTime 1,005,000. At
        // 1,002,000 the result is not met with a 3,000 ms delay, and after 1,005,000 it is met.
        // Exactly at readyTime it is still not met, with a delay of about zero.
        return Clock.getCurrentTimeMillis() > readyTime ? DelayableResults.buildMet() : DelayableResults.buildNotMetWithDelay(readyTime - Clock.getCurrentTimeMillis());
    }

}
