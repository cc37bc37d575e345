/*
 * A coroutine that a thread waits for: joinBlocking runs the event loop's tasks on that thread
 * until the coroutine completes, then returns its value or throws its failure. An interrupt of the
 * waiting thread cancels the coroutine and is thrown as InterruptedException.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public final class BlockingCoroutine extends AbstractCoroutine<Object> {
    private final Thread blockedThread;
    private final EventLoop eventLoop;
    private volatile Object value;
    private volatile Throwable failure;

    public BlockingCoroutine(CoroutineContext context, Thread blockedThread, EventLoop eventLoop) {
        super(context, true, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    protected void onCompleted(Object value) {
        this.value = value;
    }

    @Override
    protected void onCancelled(Throwable cause, boolean handled) {
        this.failure = cause;
    }

    @Override
    protected void afterCompletion(Object state) {
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread);
        }
    }

    public Object joinBlocking() {
        while (!isCompleted()) {
            if (eventLoop != null && eventLoop.processNextEvent()) {
                continue;
            }
            if (Thread.interrupted()) {
                InterruptedException interrupted = new InterruptedException();
                cancel(new CancellationException("The blocked thread was interrupted"));
                throw BlockingCoroutine.<RuntimeException>sneakyThrow(interrupted);
            }
            if (!isCompleted()) {
                LockSupport.park(this);
            }
        }
        if (failure != null) {
            throw BlockingCoroutine.<RuntimeException>sneakyThrow(failure);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
