/*
 * The stored tracker profile as a whole: loading and the consent restriction.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ProfileProvider {
    @WorkerThread
    void load(@NonNull ProfileLoadContext loadContext);

    /**
     * True while consent is required and not granted; jobs then store but do not send.
     */
    boolean isConsentRestricted();
}
