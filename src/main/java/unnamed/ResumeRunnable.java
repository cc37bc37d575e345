package unnamed;

import kotlin.Unit;

public final class ResumeRunnable implements Runnable {
    public final Coroutine context;
    public final Dispatcher owner;

    public ResumeRunnable(Coroutine context, Dispatcher dispatcher) {
        this.context = context;
        this.owner = dispatcher;
    }

    @Override
    public void run() {
        this.owner.resume(this.context, Unit.INSTANCE);
    }
}
