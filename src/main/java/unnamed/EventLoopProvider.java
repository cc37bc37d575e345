/*
 * Hands out event loops: a new one, or the one that belongs to the calling thread.
 */
package unnamed;

public final class EventLoopProvider {
    public static final EventLoopProvider INSTANCE = new EventLoopProvider();

    private final ThreadLocal<EventLoop> threadLoops = new ThreadLocal<>();

    private EventLoopProvider() {
    }

    public EventLoop createEventLoop() {
        return new EventLoop();
    }

    public EventLoop threadLocalEventLoop() {
        EventLoop loop = threadLoops.get();
        if (loop == null) {
            loop = createEventLoop();
            threadLoops.set(loop);
        }
        return loop;
    }
}
