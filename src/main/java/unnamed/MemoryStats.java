/*
 * Reads the swappable PSS, private clean and shared clean totals from an Android Debug.MemoryInfo
 * snapshot through a replaceable reader. Each static helper forwards to the one shared reader
 * field, so assigning another MemoryStatsReader changes the result for every caller. By default
 * the figures come straight from the snapshot's own totals, which are in kilobytes.
 */
package unnamed;

import android.os.Debug;

public abstract class MemoryStats {

    /**
     * Public and non-final, so any code can swap it; a null here makes every helper throw
     * NullPointerException.
     */
    public static MemoryStatsReader reader = new DefaultMemoryStatsReader();

    public static int getSwappablePssKb(Debug.MemoryInfo memInfo) {
        return reader.getSwappablePss(memInfo);
    }

    public static int getPrivateCleanKb(Debug.MemoryInfo memInfo) {
        return reader.getPrivateClean(memInfo);
    }

    public static int getSharedCleanKb(Debug.MemoryInfo memInfo) {
        return reader.getSharedClean(memInfo);
    }

    /**
     * Strategy for pulling each figure out of a snapshot; a subclass decides where the numbers
     * come from.
     */
    public abstract static class MemoryStatsReader {

        public abstract int getSwappablePss(Debug.MemoryInfo memInfo);

        public abstract int getPrivateClean(Debug.MemoryInfo memInfo);

        public abstract int getSharedClean(Debug.MemoryInfo memInfo);

    }

    public static final class DefaultMemoryStatsReader extends MemoryStatsReader {

        @Override
        public int getSwappablePss(Debug.MemoryInfo memInfo) {
            return memInfo.getTotalSwappablePss();
        }

        @Override
        public int getPrivateClean(Debug.MemoryInfo memInfo) {
            return memInfo.getTotalPrivateClean();
        }

        @Override
        public int getSharedClean(Debug.MemoryInfo memInfo) {
            return memInfo.getTotalSharedClean();
        }
    }
}
