/*
 * Context helpers for ClientHolder.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ContextUtils {
    /** Wraps the context, so the client holds a wrapper and not the caller's object itself. */
    public static Context wrap(Context context) {
        return new ContextWrapper(context);
    }
}
