/*
 * Small map helpers: one sums float values, the other keeps a running Long total per key.
 */
package unnamed;

import java.util.Map;

public abstract class MapUtils {
    public static Float sumValues(Map<String, Float> tree) {
        float sum = 0f;
        for (Float value : tree.values()) {
            // Null values are skipped, so an empty map or one holding only nulls sums to 0.
            if (null != value) {
                sum += value;
            }
        }
        return sum;
    }

    public static Long accumulate(Map<String, Long> map, String category, Long duration) {

        // Returns -1 as a sentinel and leaves the map untouched.
        if (category == null || map == null) {
            return -1L;
        }

        Long total = map.get(category);

        // An existing total of 5 plus a duration of 3 stores and returns 8; an absent key stores
        // the duration as it is.
        if (total != null) {
            duration += total;
        }

        map.put(category, duration);
        return duration;
    }

}
