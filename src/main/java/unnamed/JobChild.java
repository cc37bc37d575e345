/*
 * A job that can be attached to a parent job and is cancelled when that parent is cancelled.
 */
package unnamed;

public interface JobChild extends CoroutineJob {
    void parentCancelled(CoroutineJob parent);
}
