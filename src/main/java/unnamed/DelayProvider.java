/*
 * Chooses the process-wide Delay once, at class load: the main dispatcher when the
 * kotlinx.coroutines.main.delay flag is on and that dispatcher is present and implements Delay,
 * otherwise DefaultExecutor.
 */
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatchersKt;

public abstract class DelayProvider {
    /**
     * Must stay declared above DEFAULT_DELAY, because static initializers run in order and
     * createDefaultDelay reads this flag.
     */
    public static final boolean USE_DELAY = RemoteConfigKt.getBoolean("kotlinx.coroutines.main.delay", false);

    public static final Delay DEFAULT_DELAY = createDefaultDelay();

    public static final Delay getDefaultDelay() {
        return DEFAULT_DELAY;
    }

    public static final Delay createDefaultDelay() {
        if (!USE_DELAY) {
            return DefaultExecutor.INSTANCE;
        }
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        return (MainDispatchersKt.isMissing(mainDispatcher) || !(mainDispatcher instanceof Delay)) ? DefaultExecutor.INSTANCE : (Delay) mainDispatcher;
    }
}
