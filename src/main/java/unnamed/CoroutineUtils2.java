/*
 * Exposes the COROUTINE_SUSPENDED marker through a static accessor.
 */
package unnamed;

public class CoroutineUtils2 extends CoroutineUtils {
    public static Object getCOROUTINE_SUSPENDED() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
