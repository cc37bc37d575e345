/*
 * The process-wide client that ClientHolder builds once, with the context it was built from.
 */
package unnamed;

import android.content.Context;

public final class ClientInstance {
    public final Context context;

    public ClientInstance(Context context) {
        this.context = context;
    }
}
