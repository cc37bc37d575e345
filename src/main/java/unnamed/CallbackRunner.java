/*
 * Runs a worker callback on the main thread of the context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class CallbackRunner {
    public final Runnable callback;
    public final Context context;

    public CallbackRunner(Runnable callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public static CallbackRunner create(Runnable callback, Context context) {
        return new CallbackRunner(callback, context);
    }

    public void execute() {
        // A new Handler on the context's main looper posts the callback, so execute returns at
        // once and the callback runs later on the main thread.
        new Handler(context.getMainLooper()).post(callback);
    }
}
