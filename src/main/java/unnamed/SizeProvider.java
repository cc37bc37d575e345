/*
 * Declares a main-thread hook that yields a size for a request context, or null.
 */
package unnamed;

import androidx.annotation.MainThread;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SizeProvider {

        @Nullable
        @MainThread
        Object size(@NotNull Continuation<? super Size2> requestContext);
    
}
