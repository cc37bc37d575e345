/*
 * Helpers that attach cancel handlers to continuations and obtain a cancellable EventHandler,
 * reusing one when the continuation allows it. Only EventHandler accepts cancel handlers; any
 * other dispatcher type makes setCancelHandler throw.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DisposableHandle;

public abstract class CancellableContinuationKt {

	public static final void attachCancelHandler(Dispatcher continuation, DisposableHandle handle) {
		CancellableContinuationKt.setCancelHandler(continuation, new DisposeOnCancel(handle));
	}

	/**
	 * <p>Reuses the continuation's handler when it can be reused, otherwise creates a new one.</p>
	 * 
	 * @param continuation to convert 
	 * @return EventHandler handler
	 */
	public static final EventHandler getOrCreateCancellable(Continuation continuation) {
		EventHandler cancellable;

		if (!(continuation instanceof ReusableContinuation)) {
			// Not reusable: a fresh handler is built with mode 1.
			return new EventHandler(continuation, 1);
		}
		cancellable = ((ReusableContinuation) continuation).claimReusable();
		// A claimed handler is returned only when tryReuse succeeds; otherwise it is dropped.
		if (cancellable != null && cancellable.tryReuse()) {
			return cancellable;
		}
		// A reusable continuation with no usable handler still gets a new handler, but with mode
		// 2.
		return new EventHandler(continuation, 2);
	}

	/**
	 * @param dispatcher to set on
	 * @param handler to set CancelHandler
	 */
	public static final void setCancelHandler(Dispatcher dispatcher, CancelHandler handler) {
		if (dispatcher instanceof EventHandler) {
			((EventHandler) dispatcher).addCancelHandler(handler);
		}
		else {
			throw new UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported");
		}
	}
}
