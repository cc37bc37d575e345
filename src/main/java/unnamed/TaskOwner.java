/*
 * Owns a task's resources until it is released (ReleaseTask); release records the cause, which may
 * be null.
 */
package unnamed;

public class TaskOwner {
    public volatile boolean released;
    public Throwable cause;

    public static void release(TaskOwner owner, Throwable cause) {
        owner.cause = cause;
        owner.released = true;
    }
}
