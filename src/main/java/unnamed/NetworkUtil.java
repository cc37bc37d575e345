/*
 * Connectivity check used before an HTTP call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * True when the active network is connected. Without the connectivity service or the
     * permission to read it, the network is taken as connected and the call itself decides.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(@NonNull Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }
}
