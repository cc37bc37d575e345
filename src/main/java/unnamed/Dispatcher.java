/*
 * A continuation that can be resumed directly on the calling thread by the dispatcher that owns it,
 * without being dispatched again.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;

public interface Dispatcher extends Continuation {
    void resume(CoroutineDispatcher dispatcher, Object value);
}
