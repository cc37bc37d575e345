package unnamed;

import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskFailedException;

/**
 * Task action which returns a value.
 */
public interface TaskAction {
	/**
	 * Called when the task is to be executed and returns a result.
	 *
	 * @return The value associated with the result. Nullable.
	 * @throws TaskFailedException Thrown when the action failed.
	 */
	@Nullable
	Object onTaskDoActionWithResult() throws TaskFailedException;
}
