/*
 * Loads and stores placement configuration as a JSON string under the key "configurations" in the
 * private "tjcPrefrences" SharedPreferences. loadConfigurations takes the Context from
 * ContextProvider, keeps it in the context field, parses the stored string into a map and hands it
 * to configStore. If parsing or applying fails, it removes the stored string. saveRetryTimeout
 * relies on that context field, so loadConfigurations must run first. It applies a partial config
 * holding the timeout and a fixed backoff list, then merges it into the stored map, serializes
 * that map with JsonValueWriter and stores that string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TjcConfigStore {
    public final PlacementConfigHolder configStore = new PlacementConfigHolder();
    public Context context;
    public static final TjcConfigStore INSTANCE =
            new TjcConfigStore();

    public final synchronized void loadConfigurations() {
        Context context = ContextProvider.getInstance().getContext();
        this.context = context;

        // Both this handle and the lookup below open the same preferences file; this one is kept
        // for the removal in the catch.
        SharedPreferences sharedPrefrences = context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE);

        String configsStr = context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE).getString("configurations", null);

        if (configsStr != null) {
            try {
                // Sets the shared reader factory only when nothing has set it yet, before the
                // first JsonMapReader is made.
                if (JsonParserConfig.readerFactory == null) {
                    JsonParserConfig.readerFactory = JsonMapReader.FACTORY;
                }
                JsonMapReader jsonReader = new JsonMapReader(new StringReader(configsStr));
                LinkedHashMap map;
                try {
                    map = jsonReader.readMap();
                } finally {
                    // Closing in finally releases the reader even when readMap throws; the
                    // exception still reaches the outer catch.
                    jsonReader.close();
                }

                configStore.applyConfig(map);

            } catch (Exception e) {
                // Any failure while parsing or applying drops the stored string, so the next load
                // finds nothing and skips parsing.
                sharedPrefrences.edit().remove("configurations").apply();
            }
        }
    }

    public final void saveRetryTimeout(Long placement_request_retry_timeout) {
        try {
            Long pending_enabled_timeout = placement_request_retry_timeout;
            HashMap<String, Object> partialConfig = new HashMap<>();
            // The timeout is stored in the map as the Long passed in, including null if the caller
            // passes null.
            partialConfig.put("placement_request_content_retry_timeout", pending_enabled_timeout);
            // A fixed list of three Long values and one Double, passed to applyConfig unchanged.
            partialConfig.put("placement_request_content_retry_backoff",
                    Arrays.asList(0l, 500l, 10000l, 2.0));
            // The in-memory store is updated before anything is written, so it changes even if the
            // write below fails.
            configStore.applyConfig(partialConfig);
            LinkedHashMap storedMap = new LinkedHashMap();
            String storedStr = this.context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE).getString("configurations", null);
            if (storedStr != null) {
                if (JsonParserConfig.readerFactory == null) {
                    JsonParserConfig.readerFactory = JsonMapReader.FACTORY;
                }
                JsonMapReader storedReader = new JsonMapReader(new StringReader(storedStr));
                try {
                    storedMap = storedReader.readMap();
                } finally {
                    storedReader.close();
                }
            }
            storedMap.putAll(partialConfig);
            StringWriter stringWriter = new StringWriter();
            JsonValueWriter jsonWriter = new JsonValueWriter(stringWriter);

            try {
                jsonWriter.writeValue(storedMap);
            } catch (IOException e) {
                if (Error.class.isInstance(e)) {
                    try {
                        throw (Throwable) Error.class.cast(e);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
                if (RuntimeException.class.isInstance(e)) {
                    try {
                        throw (Throwable) RuntimeException.class.cast(e);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
                // The IOException is rethrown unchecked and caught by the outer catch, so nothing
                // is stored in that case.
                throw new RuntimeException(e);
            }

            try {
                // Flushing before toString makes sure everything the writer buffered is in the
                // StringWriter.
                jsonWriter.out.flush();
            } catch (IOException e) {
                if (Error.class.isInstance(e)) {
                    try {
                        throw (Throwable) Error.class.cast(e);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
                if (RuntimeException.class.isInstance(e)) {
                    try {
                        throw (Throwable) RuntimeException.class.cast(e);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
                throw new RuntimeException(e);
            }

            String serialized = stringWriter.toString();
            // If loadConfigurations never ran, context is null here; the resulting exception is
            // swallowed by the outer catch and nothing is stored. apply() commits asynchronously.
            this.context.getSharedPreferences("tjcPrefrences", Context.MODE_PRIVATE).edit().putString("configurations", serialized).apply();
        } catch (Exception e) {

        }
    }
}
