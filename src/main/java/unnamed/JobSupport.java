/*
 * The state machine of a coroutine job: active (or new, until started), cancelling, completed.
 * Completion handlers run once when the job completes, or already when it starts cancelling if
 * they ask to. Attached children are cancelled with the job; a child's failure cancels the job
 * unless childCancelled is overridden (supervisors). A job that runs no body of its own
 * (completesOnCancel true) completes as soon as it is cancelled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.DisposableHandle;

/**
 * Tracks one job's lifecycle under its own monitor: state stays INCOMPLETE until tryComplete
 * stores a value or a FailedResult. cancelWith first records a cause, then runs the handlers
 * registered with onCancelling, then cancels the children, and completes with a FailedResult only
 * when completesOnCancel says so. Handlers, child notices and parent reports are gathered inside
 * synchronized blocks but invoked after leaving them, so a callback can call back into this job
 * without blocking on a held lock. awaitInternal and join suspend by queueing a handler that
 * resumes the continuation.
 */
public class JobSupport implements JobChild {
    /**
     * Sentinel for the not-yet-completed state; any other state value, null included, counts as
     * completed.
     */
    private static final Object INCOMPLETE = new Symbol("INCOMPLETE");

    /**
     * Pending completion handlers in registration order; onCancelling ones are removed when
     * cancellation starts, and the rest are removed on completion.
     */
    private final List<Handler> handlers = new ArrayList<>();
    /**
     * Children to cancel with this job; cleared on completion, and a child leaves early through
     * its handle's dispose.
     */
    private final List<JobChild> children = new ArrayList<>();
    private Object state = INCOMPLETE;
    private boolean started;
    /**
     * Set only by the first cancelWith; non-null while state is still INCOMPLETE means the job is
     * cancelling but has not completed yet.
     */
    private Throwable cancelCause;
    private JobChildHandle parentHandle;

    private static final class Handler {
        final boolean onCancelling;
        final Function1 callback;

        Handler(boolean onCancelling, Function1 callback) {
            this.onCancelling = onCancelling;
            this.callback = callback;
        }
    }

    /**
     * With active false the job starts in the new state, and isActive stays false until start is
     * called.
     */
    public JobSupport(boolean active) {
        this.started = active;
    }

    /** Attaches this job to its parent: cancelling the parent cancels this job. */
    public final void attachParent(CoroutineJob parent) {
        if (parent == null) {
            return;
        }
        parent.start();
        JobChildHandle handle = parent.attachChild(this);
        synchronized (this) {
            parentHandle = handle;
            // If this job completed before the handle was stored, tryComplete saw no parent to
            // detach from, so the handle is disposed here instead.
            if (state == INCOMPLETE) {
                return;
            }
        }
        handle.dispose();
    }

    /** Whether cancelling completes the job at once; a job that runs a body returns false. */
    public boolean completesOnCancel() {
        return true;
    }

    /** A child failed; returns whether this job handles it (here by cancelling itself). */
    public boolean childCancelled(Throwable cause) {
        // A child's plain cancellation counts as handled without touching this job; any other
        // cause cancels this job, and cancelWith returns false once the job has completed.
        if (cause instanceof CancellationException) {
            return true;
        }
        return cancelWith(cause);
    }

    /** Completes the job with a value or a FailedResult; false when it was already completed. */
    public final boolean tryComplete(Object proposed) {
        List<Handler> toRun;
        JobChildHandle parent;
        synchronized (this) {
            if (state != INCOMPLETE) {
                return false;
            }
            // Handlers and children are copied and cleared under the lock, so each handler runs at
            // most once even if two completions race.
            state = proposed;
            toRun = new ArrayList<>(handlers);
            handlers.clear();
            children.clear();
            parent = parentHandle;
            parentHandle = null;
        }
        Throwable cause = proposed instanceof FailedResult ? ((FailedResult) proposed).cause : null;
        if (parent != null) {
            // Only a real failure is pushed up; a CancellationException just detaches. Example: a
            // child completing with a FailedResult holding an IOException makes a JobSupport
            // parent cancel with that IOException.
            if (cause != null && !(cause instanceof CancellationException)) {
                parent.childCancelled(cause);
            }
            parent.dispose();
        }
        // Handlers run outside the lock with the failure cause, or with null after a normal
        // completion.
        for (Handler handler : toRun) {
            handler.callback.invoke(cause);
        }
        return true;
    }

    /** The value the job completed with; throws the failure, or if the job is not completed yet. */
    public final Object getCompletedValue() {
        Object current;
        synchronized (this) {
            current = state;
        }
        if (current == INCOMPLETE) {
            throw new IllegalStateException("This job has not completed yet");
        }
        if (current instanceof FailedResult) {
            // Rethrows the stored cause as it is, checked or not, without wrapping it.
            throw JobSupport.<RuntimeException>sneakyThrow(((FailedResult) current).cause);
        }
        return current;
    }

    /** Suspend-style await: the value now, or the suspension marker and the continuation resumed later. */
    public final Object awaitInternal(final Continuation continuation) {
        synchronized (this) {
            if (state == INCOMPLETE) {
                // Runs after completion, so it reads the final state and resumes with either the
                // value or a Result failure built from the cause.
                handlers.add(new Handler(false, cause -> {
                    Object result = state;
                    continuation.resumeWith(result instanceof FailedResult
                            ? ResultKt.createFailure(((FailedResult) result).cause) : result);
                    return Unit.INSTANCE;
                }));
                return CoroutineUtils2.getCoroutineSuspended();
            }
        }
        // State never returns to INCOMPLETE, so reading it again outside the lock gives the
        // completed value.
        return getCompletedValue();
    }

    private boolean cancelWith(Throwable cause) {
        List<Handler> toRun = new ArrayList<>();
        List<JobChild> toCancel;
        synchronized (this) {
            if (state != INCOMPLETE) {
                return false;
            }
            // A second cancellation keeps the first cause and returns true without running the
            // handlers again.
            if (cancelCause != null) {
                return true;
            }
            cancelCause = cause;
            // Walks backwards so that remove(i) does not shift the indices still to visit; add(0,
            // ...) keeps the removed handlers in registration order.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                if (handlers.get(i).onCancelling) {
                    toRun.add(0, handlers.remove(i));
                }
            }
            toCancel = new ArrayList<>(children);
        }
        for (Handler handler : toRun) {
            handler.callback.invoke(cause);
        }
        for (JobChild child : toCancel) {
            child.parentCancelled(this);
        }
        // Otherwise the job stays INCOMPLETE while cancelling, and its body has to call
        // tryComplete itself later.
        if (completesOnCancel()) {
            tryComplete(new FailedResult(cause, false, 2, null));
        }
        return true;
    }

    @Override
    public void parentCancelled(CoroutineJob parent) {
        cancelWith(parent.getCancellationException());
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return CoroutineJob.Key;
    }

    @Override
    public synchronized boolean start() {
        // Returns true only on the move from new to active; a job that has already started or
        // completed returns false.
        if (started || state != INCOMPLETE) {
            return false;
        }
        started = true;
        return true;
    }

    @Override
    public void cancel(CancellationException cancellationException) {
        cancelWith(cancellationException != null ? cancellationException : new CancellationException("Job was cancelled"));
    }

    @Override
    public JobChildHandle attachChild(final JobChild child) {
        boolean parentCancelling;
        synchronized (this) {
            // A parent that is already cancelling or has failed does not keep the child, and
            // cancels it at once outside the lock.
            parentCancelling = cancelCause != null || state instanceof FailedResult;
            if (state == INCOMPLETE && !parentCancelling) {
                children.add(child);
            }
        }
        if (parentCancelling) {
            child.parentCancelled(this);
        }
        // A handle is returned even when the child was not added; disposing it then removes
        // nothing.
        return new JobChildHandle() {
            @Override
            public boolean childCancelled(Throwable cause) {
                return JobSupport.this.childCancelled(cause);
            }

            @Override
            public void dispose() {
                synchronized (JobSupport.this) {
                    children.remove(child);
                }
            }
        };
    }

    @Override
    public synchronized boolean isCompleted() {
        return state != INCOMPLETE;
    }

    @Override
    public synchronized CancellationException getCancellationException() {
        // Prefers the final failure cause over the cancelling cause; a cause that is not a
        // CancellationException is wrapped, with the cause kept as its init cause.
        Throwable cause = state instanceof FailedResult ? ((FailedResult) state).cause : cancelCause;
        if (cause == null) {
            if (state == INCOMPLETE) {
                throw new IllegalStateException("Job is still active: " + this);
            }
            return new CancellationException("Job has completed normally");
        }
        if (cause instanceof CancellationException) {
            return (CancellationException) cause;
        }
        CancellationException wrapped = new CancellationException("Job was cancelled");
        wrapped.initCause(cause);
        return wrapped;
    }

    @Override
    public DisposableHandle invokeOnCompletionWithOptions(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        final Handler node = new Handler(onCancelling, handler);
        Throwable runNowWith;
        synchronized (this) {
            // Handlers are queued while the job is incomplete, except onCancelling ones after
            // cancellation began, since the cancelling pass has already run.
            if (state == INCOMPLETE && (cancelCause == null || !onCancelling)) {
                handlers.add(node);
                return () -> {
                    synchronized (JobSupport.this) {
                        handlers.remove(node);
                    }
                };
            }
            // Too late to queue: the handler gets the failure or cancel cause, or null after a
            // normal completion, and runs only when invokeImmediately is set.
            runNowWith = state instanceof FailedResult ? ((FailedResult) state).cause : cancelCause;
        }
        if (invokeImmediately) {
            handler.invoke(runNowWith);
        }
        return () -> { };
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelCause != null || state instanceof FailedResult;
    }

    @Override
    public synchronized boolean isActive() {
        return started && state == INCOMPLETE && cancelCause == null;
    }

    @Override
    public DisposableHandle invokeOnCompletion(Function1 handler) {
        return invokeOnCompletionWithOptions(false, true, handler);
    }

    @Override
    public Object join(final Continuation continuation) {
        synchronized (this) {
            if (state == INCOMPLETE) {
                // Resumes with Unit whatever the outcome; unlike awaitInternal, join does not
                // rethrow a failure.
                handlers.add(new Handler(false, cause -> {
                    continuation.resumeWith(Unit.INSTANCE);
                    return Unit.INSTANCE;
                }));
                return CoroutineUtils2.getCoroutineSuspended();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public synchronized Sequence getChildren() {
        // Iterates a copy, so attaching or disposing a child during the walk does not affect it.
        return SequencesKt.asSequence(new ArrayList<>(children).iterator());
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
