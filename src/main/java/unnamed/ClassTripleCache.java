/*
 * Caches a list of classes for each ordered triple of classes, in an ArrayMap guarded by its own
 * lock. Lookups borrow one reusable MultiClassKey and refill it to avoid allocating. put always
 * stores a fresh key, because a key kept in the map must never be mutated.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassTripleCache {
    public final AtomicReference reusableKey = new AtomicReference();
    public final ArrayMap cache = new ArrayMap();

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> first, @NonNull Class<?> second, @NonNull Class<?> third) {
        // getAndSet(null) gives the shared key to one caller at a time; a concurrent caller sees
        // null and builds its own.
        MultiClassKey key = (MultiClassKey) reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(first, second, third);
        } else {
            key.set(first, second, third);
        }
        List<Class<?>> result;
        synchronized (this.cache) {
            result = (List) this.cache.get(key);
        }
        // Handed back only after the lookup, so no other thread refills the key while the map
        // compares it.
        reusableKey.set(key);
        return result;
    }

    public void put(
            @NonNull Class<?> first,
            @NonNull Class<?> second,
            @NonNull Class<?> third,
            @NonNull List<Class<?>> result) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(first, second, third), result);
        }
    }
}
