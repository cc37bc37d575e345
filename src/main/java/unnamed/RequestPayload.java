/*
 * Base of the schedulers (NewThreadScheduler, SingleThreadScheduler): what a subscription or a
 * task request runs its work on.
 */
package unnamed;

public abstract class RequestPayload {
}
