/*
 * A group of pending signal requests: each answered request calls finish, and the last one runs
 * the group's completion.
 */
package unnamed;

public final class AdOptions {
    public int pending;
    public final Runnable completion;

    public AdOptions(int pending, Runnable completion) {
        this.pending = pending;
        this.completion = completion;
        if (pending == 0) {
            completion.run();
        }
    }

    public void finish() {
        boolean done;
        synchronized (this) {
            done = --pending == 0;
        }
        if (done) {
            completion.run();
        }
    }
}
