/*
 * Abstract base that joins the EventLoop type with the Delay interface and adds no members.
 */
package unnamed;

public abstract class LifecycleBase extends EventLoop implements Delay
{}
