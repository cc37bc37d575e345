/*
 * Coroutine whose body is created at construction from the block, with this as receiver and
 * completion; onCancelled starts that body cancellably.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class StandaloneCoroutine extends ExceptionHandlerJob {

	public final RequestContext body;

	public StandaloneCoroutine(CoroutineContext context, Function2 block) {
		// The false flag is passed to ExceptionHandlerJob; its meaning is defined there.
		super(context, false);
		this.body = CoroutineCreation.create(block, this, this);
	}

    @Override
    public void onCancelled() {
		AndroidJobKt.startCancellable(this.body, this);
	}
}
