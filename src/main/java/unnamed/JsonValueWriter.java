/*
 * Writes a value as JSON to out.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Writer;

public final class JsonValueWriter {
    public final Writer out;

    public JsonValueWriter(Writer out) {
        this.out = out;
    }

    public void writeValue(Object value) throws IOException {
        try {
            // Gson reports writer failures as the unchecked JsonIOException; wrapping it here
            // keeps the checked IOException of the signature, so callers catch one type.
            new Gson().toJson(value, out);
        } catch (JsonIOException e) {
            throw new IOException(e);
        }
    }
}
