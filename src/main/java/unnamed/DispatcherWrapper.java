/*
 * Wraps a coroutine dispatcher under a fixed name. dispatch, dispatchYield and isDispatchNeeded go
 * to the wrapped dispatcher. Delayed resumes and delayed tasks go to a Delay chosen once in the
 * constructor. toString returns the given name instead of the wrapped dispatcher's own text.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DisposableHandle;

public final class DispatcherWrapper extends CoroutineDispatcher implements Delay {
    public final CoroutineDispatcher dispatcher;
    public final Delay delay;
    public final String name;

    public DispatcherWrapper(CoroutineDispatcher dispatcher, String name) {
        Delay dispatcherDelay;
        // If the wrapped dispatcher itself implements Delay, its own delay handling is used;
        // otherwise the default Delay from DelayProvider is used.
        if (dispatcher instanceof Delay) {
            Delay castDelay = (Delay) dispatcher;
            dispatcherDelay = castDelay != null ? castDelay : null;
        } else {
            dispatcherDelay = null;
        }

        // The choice is fixed for the wrapper's lifetime, so both delay methods always use the
        // same Delay.
        this.delay = dispatcherDelay != null ? dispatcherDelay : DelayProvider.getDefaultDelay();
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public void resumeAfterDelay(long time, Dispatcher continuation) {
        this.delay.resumeAfterDelay(time, continuation);
    }

    @Override
    public DisposableHandle runAfterDelay(long time, Runnable task, CoroutineContext context) {
        return this.delay.runAfterDelay(time, task, context);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        this.dispatcher.dispatchYield(context, block);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        this.dispatcher.dispatch(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return this.dispatcher.isDispatchNeeded(context);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
