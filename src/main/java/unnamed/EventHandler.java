/*
 * A cancellable continuation. It resumes its delegate at most once; if it is cancelled first, the
 * registered cancel handlers and the channel segment slot it waits in are told, and the delegate is
 * resumed with the cancellation cause. resumeMode is the mode it was created with (1 fresh,
 * 2 made for a reusable continuation).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public class EventHandler implements Dispatcher {
    private static final int ACTIVE = 0;
    private static final int RESUMED = 1;
    private static final int CANCELLED = 2;

    public final Continuation delegate;
    public final int resumeMode;
    private final List<CancelHandler> cancelHandlers = new ArrayList<>();
    private int state = ACTIVE;
    private Throwable cancelCause;
    private ChannelSegment segment;
    private int segmentIndex;

    public EventHandler(Continuation delegate, int resumeMode) {
        this.delegate = delegate;
        this.resumeMode = resumeMode;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        synchronized (this) {
            if (state != ACTIVE) {
                return;
            }
            state = RESUMED;
        }
        delegate.resumeWith(result);
    }

    @Override
    public void resume(CoroutineDispatcher dispatcher, Object value) {
        resumeWith(value);
    }

    /** Makes a handler left from an earlier use active again; a cancelled one cannot be reused. */
    public synchronized boolean tryReuse() {
        if (state == CANCELLED) {
            return false;
        }
        state = ACTIVE;
        cancelHandlers.clear();
        segment = null;
        return true;
    }

    public void addCancelHandler(CancelHandler handler) {
        Throwable cause;
        synchronized (this) {
            if (state != CANCELLED) {
                cancelHandlers.add(handler);
                return;
            }
            cause = cancelCause;
        }
        handler.invoke(cause);
    }

    /** Registers the channel segment slot this continuation waits in, to be cleaned on cancellation. */
    public void handle(ChannelSegment segment, int index) {
        Throwable cause;
        synchronized (this) {
            if (state != CANCELLED) {
                this.segment = segment;
                this.segmentIndex = index;
                return;
            }
            cause = cancelCause;
        }
        segment.onCancellation(index, cause, getContext());
    }

    public Throwable getCancellationCause(CoroutineJob parent) {
        return parent.getCancellationException();
    }

    public void onParentCancelled(Throwable cause) {
        List<CancelHandler> handlers;
        ChannelSegment waitingIn;
        synchronized (this) {
            if (state != ACTIVE) {
                return;
            }
            state = CANCELLED;
            cancelCause = cause != null ? cause : new CancellationException("Continuation was cancelled");
            handlers = new ArrayList<>(cancelHandlers);
            cancelHandlers.clear();
            waitingIn = segment;
        }
        for (CancelHandler handler : handlers) {
            handler.invoke(cancelCause);
        }
        if (waitingIn != null) {
            waitingIn.onCancellation(segmentIndex, cancelCause, getContext());
        }
        delegate.resumeWith(ResultKt.createFailure(cancelCause));
    }
}
