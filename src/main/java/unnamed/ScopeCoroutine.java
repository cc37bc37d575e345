/*
 * A coroutine that runs a block for a caller suspended in continuation and resumes that caller
 * with the block's outcome. As a stack frame it links to the caller's frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CompletionStateKt;

public class ScopeCoroutine extends AbstractCoroutine<Object> implements CoroutineStackFrame {
    public final Continuation continuation;

    public ScopeCoroutine(CoroutineContext context, Continuation continuation) {
        super(context, true, true);
        this.continuation = continuation;
    }

    @Override
    protected void afterResume(Object state) {
        IntrinsicsKt.intercepted(continuation).resumeWith(CompletionStateKt.recoverResult(state, continuation));
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        return continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }
}
