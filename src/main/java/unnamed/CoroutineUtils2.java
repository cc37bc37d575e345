/*
 * Exposes the COROUTINE_SUSPENDED marker through a static accessor.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class CoroutineUtils2 extends CoroutineUtils {
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
