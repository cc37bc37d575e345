/*
 * Declares profile storage: readiness, loading, applying settings, install and device resets, and
 * accessors for each stored section and payload queue. The section accessors throw the checked
 * ProfileLoadException, so every caller must handle a failure to reach a section.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.profile.internal.ProfileLoadException;

/**
 * Interface for profile storage.
 */
public interface ProfileStore
        extends ProfileProvider {
    /**
     * Gets whether the store is ready.
     *
     * @return true if ready.
     */
    boolean isReady();

    /**
     * Applies the given settings to the profile.
     *
     * @param deviceInfo        The device info.
     * @param privacyConfig     The consent manager.
     * @param profileSettings   The profile settings.
     * @param profileListener   The listener.
     */
    void applySettings(@NonNull DeviceInfo deviceInfo,
                       @NonNull ConsentManager privacyConfig,
                       @NonNull ProfileSettings profileSettings,
                       @NonNull ProfileListener profileListener);

    /**
     * Resets the install parameters for a new install session.
     */
    @WorkerThread
    void resetInstall();

    /**
     * Resets complete data set for the device.
     *
     * @param deviceInfo        The device info.
     * @param privacyConfig     The consent manager.
     * @param profileSettings   The profile settings.
     * @param profileListener   The listener.
     */
    @WorkerThread
    void resetDevice(@NonNull DeviceInfo deviceInfo,
                     @NonNull ConsentManager privacyConfig,
                     @NonNull ProfileSettings profileSettings,
                     @NonNull ProfileListener profileListener);

    /**
     * Redeclares ProfileProvider's load with a non-null ProfileLoadContext.
     */
    @Override
    void load(@NonNull ProfileLoadContext loadContext);

    /**
     * Each accessor from here down is annotated non-null, so callers need not check for null but
     * must handle ProfileLoadException.
     */
    @NonNull
    ParameterStore event() throws ProfileLoadException;

    /**
     * eventQueue, tokenQueue, identityLinkQueue, sessionQueue, clickQueue and updateQueue all
     * return the PayloadQueue type, so code written against one queue works with the others.
     */
    @NonNull
    PayloadQueue eventQueue() throws ProfileLoadException;

    @NonNull
    InstallProfile install() throws ProfileLoadException;

    @NonNull
    ResponseLoader init() throws ProfileLoadException;

    @NonNull
    PayloadQueue tokenQueue() throws ProfileLoadException;

    @NonNull
    MainProfile main() throws ProfileLoadException;

    @NonNull
    PrivacyProfileSection privacy() throws ProfileLoadException;

    @NonNull
    PayloadQueue identityLinkQueue() throws ProfileLoadException;

    @NonNull
    SessionProfile session() throws ProfileLoadException;

    @NonNull
    PayloadQueue sessionQueue() throws ProfileLoadException;

    @NonNull
    PayloadQueue clickQueue() throws ProfileLoadException;

    @NonNull
    PayloadQueue updateQueue() throws ProfileLoadException;

    @NonNull
    EngagementProfile engagement() throws ProfileLoadException;
}
