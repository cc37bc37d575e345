/*
 * Builds the main dispatcher of a platform; when several factories exist, the one with the highest
 * priority wins and getDescription tells what to do when it cannot be created.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;

public interface MainDispatcherFactory {
    int getPriority();

    String getDescription();

    MainCoroutineDispatcher createDispatcher(List factories) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException;
}
