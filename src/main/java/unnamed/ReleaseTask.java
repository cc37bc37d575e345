/*
 * Runnable that, when run, releases its stored TaskOwner by calling TaskOwner.release(owner,
 * null).
 */
package unnamed;

public final class ReleaseTask implements Runnable {

    public final TaskOwner owner;

    public ReleaseTask(TaskOwner owner, TaskScope scope) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        TaskOwner.release(owner, null);
    }
}
