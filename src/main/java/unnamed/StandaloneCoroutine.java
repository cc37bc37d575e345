/*
 * Coroutine whose body is created at construction from the block, with this as receiver and
 * completion; onStart starts that body cancellably.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StandaloneCoroutine extends ExceptionHandlerJob {

	public final Continuation body;

	public StandaloneCoroutine(CoroutineContext context, Function2 block) {
		// The false flag is passed to ExceptionHandlerJob; its meaning is defined there.
		super(context, false);
		this.body = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
	}

    @Override
    public void onStart() {
		AndroidJobKt.startCancellable(this.body, this);
	}
}
