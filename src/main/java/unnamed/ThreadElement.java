/*
 * ThreadHolder that returns exactly the thread it was built with, including null.
 */
package unnamed;

public final class ThreadElement extends ThreadHolder {

    public final Thread thread;

    public ThreadElement(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return thread;
    }
}
