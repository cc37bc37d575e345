/*
 * CoroutineContext element pairing updateThreadContext, which returns a state object, with
 * restoreThreadContext, which accepts one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ThreadContextElement extends CoroutineContext.Element {

	void restoreThreadContext(CoroutineContext context, Object state);

	Object updateThreadContext(CoroutineContext context);
}
