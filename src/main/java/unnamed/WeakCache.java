/*
 * Process-wide string-keyed cache created lazily by getInstance. The null check is repeated under
 * the class lock so that concurrent first calls create only one instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

public class WeakCache {
    public static volatile WeakCache instance;

    /**
     * WeakHashMap holds keys weakly, so an entry can vanish once the key String used in put is no
     * longer referenced elsewhere, and get then returns null.
     */
    @NonNull
    public final WeakHashMap<String, Object> entries = new WeakHashMap<>();

    public static WeakCache getInstance() {
        if (instance == null) {
            synchronized (WeakCache.class) {
                if (instance == null)
                    instance = new WeakCache();
            }
        }
        return instance;
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public void put(@NonNull String key, Object arg) {
        entries.put(key, arg);
    }

    public Object remove(@NonNull String key) {
        return entries.remove(key);
    }
}
