/*
 * Abstract base that joins the TaskDispatcher type with the Delay interface and adds no members.
 */
package unnamed;

public abstract class LifecycleBase extends TaskDispatcher implements Delay
{}
