/*
 * Connects Tapjoy with the request's context, key and flags; ConnectionListener takes the outcome back to
 * the request.
 */
package unnamed;

import com.tapjoy.Tapjoy;

public final class LoadTask implements Runnable {
    public final AdRequestConfig config;

    public LoadTask(AdRequestConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        ContextConfig request = config.params.value;
        Tapjoy.connect(request.appContext, request.tag, request.params, new ConnectionListener(config));
    }
}
