/*
 * The upstream a task (BaseTask, ReleaseTask) belongs to.
 */
package unnamed;

public interface TaskScope {
}
