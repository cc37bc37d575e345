/*
 * A scope coroutine that keeps, per thread, a context paired with its saved thread-context state,
 * so that state can be restored after a resume. The constructor adds ContextMarker to the context
 * when it is missing. If the dispatcher's interceptor is not a CoroutineDispatcher, the constructor updates
 * the thread context, restores it at once, and saves the returned state. afterResume first
 * restores any saved pair, then resumes the continuation under its own context. Its finally block
 * restores that context only when tryClearThreadLocal allows it.
 */
package unnamed;

import kotlin.Pair;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ThreadLocalCoroutine extends ScopeCoroutine {
    /**
     * Set by saveThreadLocal and never reset in this class. Volatile so every thread sees it once
     * it is set.
     */
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal<Pair<CoroutineContext, Object>> threadLocal = new ThreadLocal<>();

    public ThreadLocalCoroutine(CoroutineContext uncaughtExceptionHandler, Continuation coroutinePoolDispatcher){
        super((uncaughtExceptionHandler.get(ContextMarker.INSTANCE) == null ? uncaughtExceptionHandler.plus(ContextMarker.INSTANCE) : uncaughtExceptionHandler), coroutinePoolDispatcher);
        if (!(coroutinePoolDispatcher.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            Object updateThreadContext = ThreadContextUtils.updateThreadContext(uncaughtExceptionHandler, null);
            ThreadContextUtils.restoreThreadContext(uncaughtExceptionHandler, updateThreadContext);
            saveThreadLocal(uncaughtExceptionHandler, updateThreadContext);
        }
    }

    @Override
    public void afterResume(Object state) {
        // The saved pair is restored and then removed, so it is applied at most once per save on
        // this thread.
        if (threadLocalIsSet) {
            var pair = threadLocal.get();
            if (pair != null) {
                ThreadContextUtils.restoreThreadContext(pair.component1(), pair.component2());
            }
            threadLocal.remove();
        }
        Object result = CompletionStateKt.recoverResult(state, continuation);
        Continuation requestContext = continuation;
        CoroutineContext context = requestContext.getContext();
        Object updateThreadContext = ThreadContextUtils.updateThreadContext(context, null);
        // EMPTY_STATE means there is nothing to restore, so no undispatched completion is looked
        // up.
        ThreadLocalCoroutine threadLocalCoroutine = updateThreadContext != ThreadContextUtils.EMPTY_STATE ? CoroutineContexts.updateUndispatchedCompletion(requestContext, context, updateThreadContext) : null;
        try {
            continuation.resumeWith(result);
        } finally {
            // Restores unless an undispatched coroutine reports, through tryClearThreadLocal, that
            // its saved state was already consumed.
            if (threadLocalCoroutine == null || threadLocalCoroutine.tryClearThreadLocal()) {
                ThreadContextUtils.restoreThreadContext(context, updateThreadContext);
            }
        }
    }

    /**
     * Always removes this thread's entry. Returns false only when a save happened and the entry is
     * already gone. Trace: flag set and pair present gives wasCleared false and returns true; flag
     * set and pair absent returns false; flag never set returns true.
     */
    public final boolean tryClearThreadLocal() {
        boolean wasCleared;
        if (!threadLocalIsSet || threadLocal.get() != null) {
            wasCleared = false;
        } else {
            wasCleared = true;
        }
        threadLocal.remove();
        return !wasCleared;
    }

    public final void saveThreadLocal(CoroutineContext coroutineContext, Object oldValue) {
        threadLocalIsSet = true;
        threadLocal.set(PairUtils.pairOf(coroutineContext, oldValue));
    }
}
