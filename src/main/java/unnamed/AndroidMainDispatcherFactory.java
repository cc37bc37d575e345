/*
 * Builds the coroutine main dispatcher on top of the Android main looper. It reports a fixed
 * priority of Integer.MAX_VALUE / 2 when factories are ranked. It fails instead of creating a
 * dispatcher when no main looper exists.
 */
package unnamed;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

/**
 * A main dispatcher builder that uses the Android main looper under the hood.
 */
public final class AndroidMainDispatcherFactory implements MainDispatcherFactory {
    @Override
    public int getPriority() {
        // This is half of Integer.MAX_VALUE, which is 1073741823, so larger priority values remain
        // available.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public String getDescription() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }

    @Override
    public MainCoroutineDispatcher createDispatcher(List factories) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Looper looper = Looper.getMainLooper();
        // Throwing here keeps a dispatcher from being created without a looper to post work to.
        if (looper == null) {
            throw new IllegalStateException("The main looper is not available");
        } else {
            return HandlerDispatcherKt.from(HandlerDispatchers.asHandler(looper, true));
        }
    }
}
