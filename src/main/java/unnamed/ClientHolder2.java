/*
 * Lazily builds one process-wide SdkClient from the first Context passed in; later calls return
 * that instance and ignore their context.
 */
package unnamed;

import android.content.Context;

public abstract class ClientHolder2 {
    public static SdkClient instance;

    public static synchronized SdkClient getClient(Context context) {
        SdkClient client;
        synchronized (ClientHolder2.class) {
            // The method and this block both lock ClientHolder2.class, so the check and build
            // happen once.
            if (instance == null) {
                SdkClientBuilder builder = new SdkClientBuilder(null);
                builder.contextModule(ContextModule.create(context));
                instance = builder.build();
            }
            client = instance;
        }
        return client;
    }
}
