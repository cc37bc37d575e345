/*
 * A piece of background work: a Runnable that a worker thread runs.
 */
package unnamed;

public abstract class BackgroundWork implements Runnable {
}
