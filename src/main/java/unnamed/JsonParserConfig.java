/*
 * The factory the Tapjoy side makes its JSON readers with.
 */
package unnamed;

import java.io.Reader;
import java.util.function.Function;

public final class JsonParserConfig {
    public static Function<Reader, JsonMapReader> readerFactory;
}
