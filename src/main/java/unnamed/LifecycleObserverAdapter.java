/*
 * Ties a listener's registration in the app-wide ConnectivityRegistry to lifecycle: registered on
 * start, unregistered on stop, nothing on destroy. Only the application context is kept, so the
 * registry lookup is the same whatever context is passed in.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;

public final class LifecycleObserverAdapter implements ConnectivityMonitor {

    @NonNull public final Context appContext;
    @NonNull public final ConnectivityMonitor.ConnectivityListener listener;

    public LifecycleObserverAdapter(@NonNull final Context context, @NonNull final ConnectivityMonitor.ConnectivityListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public final void register() {
        ConnectivityRegistry.get(appContext).register(listener);
    }

    public final void unregister() {
        ConnectivityRegistry.get(appContext).unregister(listener);
    }

    @Override
    public void onStart() {
        register();
    }

    @Override
    public void onStop() {
        unregister();
    }

    /**
     * Does nothing, so the listener is removed only if onStop runs before destruction.
     */
    @Override
    public void onDestroy() {
    }
}
