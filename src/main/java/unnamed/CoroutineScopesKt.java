/*
 * Static helpers for building, combining, cancelling and querying coroutine scopes through the
 * CoroutineJob stored under CoroutineJob.Key in the scope's context. scopeOf adds a job when the
 * context has none, so scopes it builds can be cancelled later. cancelScope throws when no job is
 * present, while isScopeActive treats a scope without a job as active. cancelChildren and
 * coroutineScope delegate to CompletionHandlers and CoroutineStarter.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public abstract class CoroutineScopesKt {
    public static final CoroutineScope plusContext(CoroutineScope scope, CoroutineContext context) {
        // Elements of the added context replace same-key elements of the scope's context, because
        // the right side of CoroutineContext.plus wins.
        return new ContextScope(scope.getCoroutineContext().plus(context));
    }

    public static final CoroutineScope scopeOf(CoroutineContext context) {
        // A scope without a job gets a new one
        if (context.get(CoroutineJob.Key) == null) {
            CoroutineJob job = CompletionHandlers.createJob(null, 1, null);
            context = context.plus((CoroutineContext) job);
        }

        return new ContextScope(context);
    }

    public static final CoroutineScope newDefaultScope() {
        return new ContextScope(ScopeUtils.createSupervisorJob$default(null, 1, null).plus(Dispatchers.getMain()));
    }

    public static final void cancelScope(CoroutineScope scope, CancellationException cause) {
        // A scope without a job has nothing to cancel, so this case is rejected with an
        // IllegalStateException.
        CoroutineJob job = ((CoroutineJob) scope.getCoroutineContext().get(CoroutineJob.Key));
        if (job != null) {
            job.cancel(cause);
        } else {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
        }
    }

    public static void cancelScope$default(CoroutineScope scope, CancellationException cause, int mask, Object marker) {
        // Bit 0 of mask set means the caller left out cause, so null is passed on. For example,
        // mask 1 cancels with no cause, and mask 0 keeps the given cause.
        if ((mask & 1) != 0) {
            cause = null;
        }

        cancelScope(scope, cause);
    }

    public static final Object coroutineScope(Function2 block, Continuation continuation) {
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation.getContext(), continuation);
        Object result = CoroutineStarter.startUndispatched(coroutine, coroutine, block);
        // The debug probe is told only when the block actually suspended; a value returned
        // directly skips it.
        if (result == CoroutineUtils2.getCoroutineSuspended()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    public static final void cancelChildren(CoroutineScope scope) {
        CompletionHandlers.cancelChildren(scope.getCoroutineContext());
    }

    /**
     * True for a scope with no job, since nothing there can have been cancelled.
     */
    public static final boolean isScopeActive(CoroutineScope scope) {
        boolean active = true;

        CoroutineJob job = ((CoroutineJob) scope.getCoroutineContext().get(CoroutineJob.Key));
        if (job != null) {
            active = job.isActive();
        }

        return active;
    }
}
