/*
 * An event loop: a dispatcher that queues the tasks given to it until the thread that drives the
 * loop runs them with processNextEvent. Dispatching from another thread wakes that thread.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public class EventLoop extends CoroutineDispatcher {
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile Thread thread;

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        Thread owner = thread;
        if (owner != null && owner != Thread.currentThread()) {
            LockSupport.unpark(owner);
        }
    }

    /** Whether the calling thread may drive this loop (no thread drives it yet, or this one does). */
    public boolean isDispatchNeeded() {
        Thread owner = thread;
        return owner == null || owner == Thread.currentThread();
    }

    /** Runs one queued task on the calling thread; false when the queue was empty. */
    public boolean processNextEvent() {
        thread = Thread.currentThread();
        Runnable task = queue.poll();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
