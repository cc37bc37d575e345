/*
 * Connection to a bound service: the context it is bound from, the service connection, the
 * service's callback and whether it is bound.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IInterface;

public final class ConnectionManager {
    public final Context context;
    public final ServiceConnection connection;
    public IInterface callback;
    public boolean bound;

    public ConnectionManager(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }

    /**
     * Unbinds the service connection while it is bound.
     */
    public static void cleanUp(ConnectionManager manager) {
        if (manager.bound) {
            manager.context.unbindService(manager.connection);
        }
    }

    public static void setCallback(ConnectionManager manager, IInterface callback) {
        manager.callback = callback;
    }

    public static void setBound(ConnectionManager manager, boolean bound) {
        manager.bound = bound;
    }
}
