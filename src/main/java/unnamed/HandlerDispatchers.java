/*
 * Makes the Handler a main dispatcher posts to. An async handler's messages are not held back by
 * layout sync barriers (API 28 and later; older platforms get a plain handler).
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public abstract class HandlerDispatchers {
    public static Handler asHandler(Looper looper, boolean async) {
        if (async && Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
