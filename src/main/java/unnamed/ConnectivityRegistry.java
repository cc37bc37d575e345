/*
 * The app-wide registry that LifecycleObserverAdapter registers its connectivity listener with, one
 * per process through get(Context). While it holds listeners it follows the default network and
 * tells each listener whether the device is connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Shares one default-network callback among all registered listeners, registering it with the
 * system when the first listener arrives and unregistering it when the last one leaves. The
 * callback passes each network gain or loss to every listener as true or false. register and
 * unregister are synchronized so the size check and the system call happen together, and
 * notification walks a copy-on-write set, so listeners may be added or removed while callbacks
 * run.
 */
public final class ConnectivityRegistry {
    /**
     * Volatile together with the second check in get, so a thread reading it outside the lock sees
     * a fully constructed instance.
     */
    private static volatile ConnectivityRegistry instance;

    private final ConnectivityManager connectivityManager;
    private final Set<ConnectivityMonitor.ConnectivityListener> listeners = new CopyOnWriteArraySet<>();
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            notifyListeners(true);
        }

        @Override
        public void onLost(@NonNull Network network) {
            notifyListeners(false);
        }
    };

    private ConnectivityRegistry(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ConnectivityRegistry get(@NonNull Context context) {
        if (instance == null) {
            synchronized (ConnectivityRegistry.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, and once the
                    // instance exists the context passed to later calls is ignored.
                    instance = new ConnectivityRegistry(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * add returns false for a listener already present, so registering the same one twice neither
     * changes the count nor registers the callback again.
     */
    public synchronized void register(ConnectivityMonitor.ConnectivityListener listener) {
        // The network is followed only while someone listens.
        if (listeners.add(listener) && listeners.size() == 1) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    public synchronized void unregister(ConnectivityMonitor.ConnectivityListener listener) {
        // Removing a listener that was never registered returns false, so it cannot unregister the
        // callback while others still listen.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    private void notifyListeners(boolean connected) {
        for (ConnectivityMonitor.ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged(connected);
        }
    }
}
