/*
 * A CancelHandler that cancels the wrapped Future when invoked, ignoring the cause and passing
 * false so a running task is not interrupted.
 */
package unnamed;

import java.util.concurrent.Future;

public final class CancelFutureOnCancel implements CancelHandler {
    public final Future<?> future;

    public CancelFutureOnCancel(Future<?> future) {
        this.future = future;
    }

    @Override
    public void invoke(Throwable cause) {
        future.cancel(false);
    }

    @Override
    public String toString() {
        return "CancelFutureOnCancel[" + future + ']';
    }
}
