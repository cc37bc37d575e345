/*
 * Writes a JSONObject to storage through JsonFileStore, together with a timestamp and the storage
 * directory. Separately, it offers a lazily created singleton that holds the app context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import org.json.JSONObject;

/**
 * Json File Save Static Method
 */

public final class JsonFileSaver {
    public volatile Context context;
    public static volatile JsonFileSaver instance = null;

    private JsonFileSaver(@NonNull final Context context) {
        this.context = context;
    }

    public static JsonFileSaver getInstance() {
        if (instance == null) {
            // Created on the first call from AppInfo's context; later calls return the same
            // object.
            instance = new JsonFileSaver(AppInfo.getContext());
        }
        return instance;
    }

    /**
     * Returns true only when JsonFileStore reports success. Any Throwable, Errors included, is passed
     * to ErrorReporter and turned into false, so callers never see an exception.
     */
    public static boolean saveJsonFile(@NonNull JSONObject jsonObject,
                                       @NonNull File filePath,
                                       @NonNull File fileName) {
        boolean result;
        try {
            // The timestamp is the wall-clock time at the moment of the call, formatted by
            // Timestamps.
            result = JsonFileStore.write(JsonFileStore.defaultConfig(), jsonObject.toString(), filePath, fileName,
                    Timestamps.format(System.currentTimeMillis()),
                    new File(StoragePaths.getDirectory()))
                    .isSuccess();
        } catch (final Throwable e) {
            ErrorReporter.report(e);
            result = false;
        }

        return result;
    }
}
