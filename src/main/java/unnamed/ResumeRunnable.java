/*
 * Runnable that resumes owner with the stored CoroutineDispatcher and Unit when run, so the resume
 * can be handed to anything that executes Runnables.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ResumeRunnable implements Runnable {
    public final CoroutineDispatcher context;
    public final Dispatcher owner;

    public ResumeRunnable(CoroutineDispatcher context, Dispatcher dispatcher) {
        this.context = context;
        this.owner = dispatcher;
    }

    @Override
    public void run() {
        this.owner.resume(this.context, Unit.INSTANCE);
    }
}
