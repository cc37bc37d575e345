/*
 * Creates a task outcome from the given task request.
 */
package unnamed;

public interface TokenState {

  TaskOutcome createTask(TaskRequest context);

}
