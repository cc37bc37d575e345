/*
 * Writes text files for the crash SDK: the file named fileName with the timestamp before it, in
 * the folder filePath, which a relative path puts under the storage directory.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class JsonFileStore {
    public static final class Config {
        public final Charset charset;

        public Config(Charset charset) {
            this.charset = charset;
        }
    }

    public static final class Result {
        public final File file;
        public final IOException error;

        public Result(File file, IOException error) {
            this.file = file;
            this.error = error;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }

    public static Config defaultConfig() {
        return new Config(StandardCharsets.UTF_8);
    }

    public static Result write(Config config, String content, File filePath, File fileName, String timestamp, File directory) {
        File folder = filePath.isAbsolute() ? filePath : new File(directory, filePath.getPath());
        File file = new File(folder, timestamp + "_" + fileName.getName());
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(config.charset));
            return new Result(file, null);
        } catch (IOException e) {
            return new Result(file, e);
        }
    }
}
