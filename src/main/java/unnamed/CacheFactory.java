/*
 * Defines a disk cache that hands out editors for writing entries and snapshots for reading them.
 * Its builder chooses a size limit and creates a FileCacheStore. The limit is either a fixed byte
 * count or a fraction of the volume that holds the directory. Setting either one clears the other,
 * so the last call wins. A directory must be set before build.
 */
package unnamed;

import android.os.StatFs;

import androidx.annotation.FloatRange;

import java.io.Closeable;
import java.io.File;

import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import okio.FileSystem;
import okio.Path;

import org.jetbrains.annotations.NotNull;

public interface CacheFactory {
    Editor edit(String key);

    Snapshot get(String key);

    FileSystem getPolicy();

    public static final class Builder {
        public Path directory;
        public long fixedSize;
        public CoroutineDispatcher executor = Dispatchers.getDefault();
        public FileSystem policy = FileSystem.SYSTEM;
        /**
         * Default fraction of the volume, 2%, used when no fixed size is set.
         */
        public double sizePercent = 0.02d;
        /**
         * Lower clamp for a percentage-based size: 10 MiB.
         */
        public long minSize = 10485760;
        /**
         * Upper clamp for a percentage-based size: 250 MiB.
         */
        public long maxSize = 262144000;

        public final Builder setDirectory(File file) {
            return setDirectory(Path.get(file, false));
        }

        public final Builder setDirectory(Path path) {
            directory = path;
            return this;
        }

        public final Builder setFixedSize(long size) {
            if (size <= 0) {
                throw new IllegalArgumentException("size must be > 0.");
            }
            // Zeroing the fraction makes build take the fixed size.
            sizePercent = 0.0d;
            fixedSize = size;
            return this;
        }

        @NotNull
        public final Builder maxSizePercent(@FloatRange(from = 0.0d, to = 1.0d) double percent) {
            // 0.0 is accepted; fixedSize is also cleared, so build then uses a size of 0.
            if (0.0d <= percent && percent <= 1.0d) {
                fixedSize = 0;
                sizePercent = percent;
                return this;
            }
            throw new IllegalArgumentException("size must be in the range [0.0, 1.0].");
        }

        public final CacheFactory build() {
            long size;
            Path dir = directory;
            if (dir != null) {
                if (sizePercent > 0.0d) {
                    try {
                        File file = dir.toFile();
                        file.mkdir();
                        // Example: 2% of a 64 GiB volume is about 1.28 GiB, which is clamped down
                        // to 250 MiB; 2% of a 256 MiB volume is about 5 MiB, which is raised to 10
                        // MiB.
                        StatFs statFs = new StatFs(file.getAbsolutePath());
                        // Fraction of the volume size, clamped to [minSize, maxSize].
                        size = RangesKt.coerceIn((long) (sizePercent * statFs.getBlockCountLong() * statFs.getBlockSizeLong()), minSize, this.maxSize);
                    } catch (Exception e) {
                        // Any failure while creating the directory or querying the volume falls
                        // back to the 10 MiB floor.
                        size = minSize;
                    }
                } else {
                    size = fixedSize;
                }
                return new FileCacheStore(size, dir, policy, executor);
            }
            // Calling build without either setDirectory overload ends here.
            throw new IllegalStateException("directory == null");
        }
    }

    public interface Editor {
        Snapshot commit();

        Path getData();

        Path getMetadata();

        void abort();
    }

    public interface Snapshot extends Closeable {
        Editor edit();

        Path getData();

        Path getMetadata();
    }
}
