/*
 * Rules on the stored config: an empty config is not worth sending.
 */
package unnamed;

import java.util.Map;

public abstract class ConfigUtils {
    public static boolean shouldSkip(Map config) {
        return config.isEmpty();
    }
}
