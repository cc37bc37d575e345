/*
 * Moves int and long values from an old preferences file into a PrefsStore under new key names
 * (old name -> new name), leaving out the ignored old keys and any key the store already holds;
 * the moved keys leave the old file.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public final class PrefsMigrator {
    private final PrefsStore store;
    private final SharedPreferences oldPrefs;
    private final Map<String, String> keys;
    private final List<String> ignored;

    public PrefsMigrator(PrefsStore store, SharedPreferences oldPrefs, Map<String, String> keys, List<String> ignored) {
        this.store = store;
        this.oldPrefs = oldPrefs;
        this.keys = keys;
        this.ignored = ignored;
    }

    public void run() {
        Map<String, ?> old = oldPrefs.getAll();
        SharedPreferences.Editor removed = oldPrefs.edit();
        for (Map.Entry<String, String> key : keys.entrySet()) {
            Object value = old.get(key.getKey());
            if (value == null || ignored.contains(key.getKey())) {
                continue;
            }
            if (!store.prefs.contains(key.getValue())) {
                if (value instanceof Integer) {
                    store.putInt(key.getValue(), (Integer) value);
                } else if (value instanceof Long) {
                    store.putLong(key.getValue(), (Long) value);
                }
            }
            removed.remove(key.getKey());
        }
        removed.apply();
    }
}
