/*
 * Reads a JSON object from a Reader into a map, keys in their order.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.function.Function;

public final class JsonMapReader {
    public static final Function<Reader, JsonMapReader> FACTORY = JsonMapReader::new;

    private final Reader reader;

    public JsonMapReader(Reader reader) {
        this.reader = reader;
    }

    public LinkedHashMap readMap() {
        return new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    public void close() throws IOException {
        reader.close();
    }
}
