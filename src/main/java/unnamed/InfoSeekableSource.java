/*
 * SeekableSource over the file at a MediaInfo's path, opened on first use; reset closes it.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class InfoSeekableSource implements SeekableSource {
    public final MediaInfo info;
    public RandomAccessFile file;

    public InfoSeekableSource(MediaInfo info) {
        this.info = info;
    }

    private RandomAccessFile open() throws IOException {
        if (file == null) {
            file = new RandomAccessFile(info.getPath(), "r");
        }
        return file;
    }

    @Override
    public long size() throws IOException {
        return open().length();
    }

    /** Returns the bytes read, or -1 at the end of the file. */
    @Override
    public int read(long offset, byte[] buffer, int bufferOffset, int length) throws IOException {
        RandomAccessFile f = open();
        if (offset >= f.length()) {
            return -1;
        }
        f.seek(offset);
        return f.read(buffer, bufferOffset, length);
    }

    @Override
    public void reset() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
                // nothing is left to release
            }
            file = null;
        }
    }
}
