/*
 * Declares a connectivity monitor that can be queried and shut down, plus a listener for
 * connectivity changes that runs on the main thread.
 */
package unnamed;

import androidx.annotation.MainThread;

public interface NetworkMonitor {

    void shutdown();

    boolean isConnected();

    interface ConnectivityListener {

        @MainThread
        void onConnectivityChange(boolean isConnected);

    }
}
