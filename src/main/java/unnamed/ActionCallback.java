/*
 * What a job's action asks of the framework once it returns (see JobResults, ActionResult).
 */
package unnamed;

public enum ActionCallback {
    Complete
}
