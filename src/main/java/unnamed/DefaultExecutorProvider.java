/*
 * Singleton Factory that hands out the Executor from ExecutorModule, passed through
 * Preconditions.checkNotNull. The single instance sits in a static holder class, so it is created
 * only on first request.
 */
package unnamed;

import java.util.concurrent.Executor;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

public final class DefaultExecutorProvider implements Factory {

    public static DefaultExecutorProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public Executor get() {
        // Delegates to the static method, so both access paths return the same executor.
        return provideExecutor();
    }

    public static Executor provideExecutor() {
        return Preconditions.checkNotNull(ExecutorModule.getExecutor());
    }

    public abstract static class InstanceHolder {
        public static final DefaultExecutorProvider instance = new DefaultExecutorProvider();

        public static DefaultExecutorProvider getInstance() {
            return instance;
        }
    }
}
