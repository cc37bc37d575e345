/*
 * Starts a created coroutine body through its dispatcher. If starting it fails, the completion is
 * resumed with that failure.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class AndroidJobKt {
    public static void startCancellable(Continuation body, Continuation completion) {
        try {
            IntrinsicsKt.intercepted(body).resumeWith(Unit.INSTANCE);
        } catch (Throwable e) {
            completion.resumeWith(ResultKt.createFailure(e));
        }
    }
}
