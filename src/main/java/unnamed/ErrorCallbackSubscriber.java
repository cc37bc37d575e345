/*
 * Passes every error it receives straight to the callback given at construction, ignoring the
 * returned Unit, and reports itself as not cancellable.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards the received throwable to the wrapped callback.
 */
public final class ErrorCallbackSubscriber extends ErrorSubscriber {

    public final Function1<Throwable, Unit> callback;

    public ErrorCallbackSubscriber(Function1<Throwable, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }

    @Override
    public void onError(Throwable throwable) {
        callback.invoke(throwable);
    }

}
