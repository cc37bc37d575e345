/*
 * Ties a listener's registration in the app-wide ListenerRegistry to lifecycle: registered on
 * start, unregistered on stop, nothing on destroy. Only the application context is kept, so the
 * registry lookup is the same whatever context is passed in.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class LifecycleObserverAdapter implements LifecycleAware {

    @NonNull public final Context appContext;
    @NonNull public final LifecycleAware.Listener listener;

    public LifecycleObserverAdapter(@NonNull final Context context, @NonNull final LifecycleAware.Listener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public final void register() {
        ListenerRegistry.get(appContext).register(listener);
    }

    public final void unregister() {
        ListenerRegistry.get(appContext).unregister(listener);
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
