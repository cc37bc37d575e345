/*
 * Reads total device memory through a static, replaceable Reader; the default SystemReader returns
 * the MemoryInfo's totalMem field.
 */
package unnamed;

import android.app.ActivityManager;

public abstract class MemoryUtil {
    /**
     * Public and non-final, so it can be swapped, for example with a fake in tests; getTotalMemory
     * always reads the current value.
     */
    public static Reader reader;

    static {
        reader = new SystemReader();
    }

    public static long getTotalMemory(final ActivityManager.MemoryInfo memoryInfo) {
        return MemoryUtil.reader.getTotalMemory(memoryInfo);
    }

    public abstract static class Reader {
        public abstract long getTotalMemory(final ActivityManager.MemoryInfo memoryInfo);
    }

    public static final class SystemReader extends Reader {
        @Override
        public final long getTotalMemory(final ActivityManager.MemoryInfo memoryInfo) {
            return memoryInfo.totalMem;
        }
    }
}
