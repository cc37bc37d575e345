/*
 * Receives emitted values through a suspend-style call taking an explicit Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Emitter {
    Object emit(Object obj, Continuation Continuation);
}
