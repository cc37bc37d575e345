/*
 * The context the framework passes to jobs, dependencies and components; JobContext is the
 * tracker's.
 */
package unnamed;

public interface BaseJobContext {
}
