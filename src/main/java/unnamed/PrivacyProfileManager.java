/*
 * Registers privacy profiles and switches them on or off by name.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface PrivacyProfileManager {
    @WorkerThread
    void registerUserProfile(@NonNull PrivacyProfile privacyProfile);

    @WorkerThread
    void setProfileEnabled(@NonNull String name, boolean enabled);
}
