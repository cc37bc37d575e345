/*
 * Base for loaders backed by a PreferenceStore. The public setConsent and load are final and
 * delegate to the subclass hooks applyConsent and loadProfile.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public abstract class StoragePrefsLoader implements Loadable
{
    @NonNull
    protected final PreferenceStore storagePrefs;
    
    public StoragePrefsLoader(final PreferenceStore storagePrefs) {
        this.storagePrefs = storagePrefs;
    }
    
    public abstract void applyConsent(final boolean consent);
    
    public abstract void loadProfile();
    
    /**
     * Synchronized on the instance, so concurrent consent changes reach applyConsent one at a
     * time.
     */
    @Override
    public final synchronized void setConsent(final boolean consent) {
        this.applyConsent(consent);
    }
    
    /**
     * Not synchronized, so it can run at the same time as setConsent.
     */
    @WorkerThread
    @Override
    public final void load() {
        this.loadProfile();
    }
}
