/*
 * Declares a main-thread hook that yields a size for a request context, or null.
 */
package unnamed;

import androidx.annotation.MainThread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SizeProvider {

        @Nullable
        @MainThread
        Object size(@NotNull RequestContext<? super Size2> requestContext);
    
}
