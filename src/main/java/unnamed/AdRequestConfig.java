/*
 * One Tapjoy connect request: its parameters (a ContextConfig once known), the LoadTask that runs it on
 * the executor, the status the outcome sets (5 connected, 6 connected with a warning) and the listener
 * the outcome goes to.
 */
package unnamed;

import com.tapjoy.TJConnectListener;

import java.util.concurrent.Executor;

public final class AdRequestConfig {
    public final Params params = new Params();
    public final Executor executor;
    public final TJConnectListener listener;
    public LoadTask loadTask;
    public int status;

    public AdRequestConfig(Executor executor, TJConnectListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public static final class Params {
        public ContextConfig value;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void notifySuccess() {
        listener.onConnectSuccess();
    }

    public void notifyFailure(int code, String message) {
        listener.onConnectFailure(code, message);
    }

    public void notifyWarning(int code, String message) {
        listener.onConnectWarning(code, message);
    }
}
