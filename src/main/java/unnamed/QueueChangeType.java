/*
 * The kinds of change that can be applied to a queue.
 */
package unnamed;

public enum QueueChangeType {

    Add,

    Remove,

    RemoveAll,

    Update,

    UpdateAll
}
