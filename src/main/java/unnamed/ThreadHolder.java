/*
 * Gives a thread (ThreadElement).
 */
package unnamed;

public abstract class ThreadHolder {
    public abstract Thread getThread();
}
