/*
 * Base of the tasks that work on an upstream TaskScope.
 */
package unnamed;

public abstract class BaseTask {
    public final TaskScope scope;

    public BaseTask(TaskScope scope) {
        this.scope = scope;
    }
}
