/*
 * The CacheFactory that CacheFactory.Builder builds: a directory of entries where each key, by the
 * hex of its SHA-256, owns a metadata file "<hash>.0" and a data file "<hash>.1". An Editor writes
 * both to ".tmp" files and commit moves them in place; after each commit the executor removes the
 * least recently written entries until the entries take at most maxSize bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import okio.ByteString;
import okio.FileMetadata;
import okio.FileSystem;
import okio.Path;

public final class FileCacheStore implements CacheFactory {
    public final long maxSize;
    public final Path directory;
    public final FileSystem fileSystem;
    public final CoroutineDispatcher executor;

    public FileCacheStore(long maxSize, Path directory, FileSystem fileSystem, CoroutineDispatcher executor) {
        this.maxSize = maxSize;
        this.directory = directory;
        this.fileSystem = fileSystem;
        this.executor = executor;
    }

    /**
     * Returns null when the cache directory cannot be created.
     */
    @Override
    public Editor edit(String key) {
        return editEntry(ByteString.encodeUtf8(key).sha256().hex());
    }

    /**
     * Returns null when the key has no committed data.
     */
    @Override
    public Snapshot get(String key) {
        return snapshot(ByteString.encodeUtf8(key).sha256().hex());
    }

    @Override
    public FileSystem getPolicy() {
        return fileSystem;
    }

    private Path file(String name, String suffix) {
        return directory.resolve(name + suffix);
    }

    private boolean exists(Path path) {
        try {
            return fileSystem.exists(path);
        } catch (IOException e) {
            return false;
        }
    }

    private long sizeOf(Path path) throws IOException {
        FileMetadata metadata = fileSystem.metadataOrNull(path);
        return metadata == null || metadata.getSize() == null ? 0 : metadata.getSize();
    }

    private Editor editEntry(String name) {
        try {
            fileSystem.createDirectories(directory);
        } catch (IOException e) {
            return null;
        }
        return new EntryEditor(name);
    }

    private Snapshot snapshot(String name) {
        return exists(file(name, ".1")) ? new EntrySnapshot(name) : null;
    }

    /**
     * Deletes the entries with the oldest data files until the rest fit in maxSize.
     */
    private synchronized void trim() {
        try {
            List<Path> entries = new ArrayList<>();
            long total = 0;
            for (Path path : fileSystem.list(directory)) {
                String name = path.name();
                if (name.endsWith(".1")) {
                    entries.add(path);
                    total += sizeOf(path) + sizeOf(file(name.substring(0, name.length() - 2), ".0"));
                }
            }
            entries.sort((a, b) -> Long.compare(lastModified(a), lastModified(b)));
            for (int i = 0; i < entries.size() && total > maxSize; i++) {
                String name = entries.get(i).name();
                Path metadata = file(name.substring(0, name.length() - 2), ".0");
                total -= sizeOf(entries.get(i)) + sizeOf(metadata);
                fileSystem.delete(entries.get(i));
                fileSystem.delete(metadata);
            }
        } catch (IOException ignored) {
            // A failed listing or delete leaves the cache larger; the next commit trims again.
        }
    }

    private long lastModified(Path path) {
        try {
            FileMetadata metadata = fileSystem.metadataOrNull(path);
            Long modified = metadata == null ? null : metadata.getLastModifiedAtMillis();
            return modified == null ? 0 : modified;
        } catch (IOException e) {
            return 0;
        }
    }

    private final class EntryEditor implements Editor {
        private final String name;

        EntryEditor(String name) {
            this.name = name;
        }

        @Override
        public Path getMetadata() {
            return file(name, ".0.tmp");
        }

        @Override
        public Path getData() {
            return file(name, ".1.tmp");
        }

        /**
         * Moves what was written in place and returns the entry, or null when nothing was written
         * or the move failed.
         */
        @Override
        public Snapshot commit() {
            try {
                if (exists(getMetadata())) {
                    fileSystem.atomicMove(getMetadata(), file(name, ".0"));
                }
                if (exists(getData())) {
                    fileSystem.atomicMove(getData(), file(name, ".1"));
                }
            } catch (IOException e) {
                abort();
                return null;
            }
            executor.dispatch(EmptyCoroutineContext.INSTANCE, FileCacheStore.this::trim);
            return snapshot(name);
        }

        @Override
        public void abort() {
            try {
                fileSystem.delete(getMetadata());
                fileSystem.delete(getData());
            } catch (IOException ignored) {
                // Leftover temporary files are replaced by the next edit of the key.
            }
        }
    }

    private final class EntrySnapshot implements Snapshot {
        private final String name;

        EntrySnapshot(String name) {
            this.name = name;
        }

        @Override
        public Path getMetadata() {
            return file(name, ".0");
        }

        @Override
        public Path getData() {
            return file(name, ".1");
        }

        @Override
        public Editor edit() {
            close();
            return editEntry(name);
        }

        @Override
        public void close() {
        }
    }
}
