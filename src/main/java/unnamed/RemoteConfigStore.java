/*
 * Typed settings read from system properties, with a default when the property is absent. A value
 * that does not parse, or lies outside [min, max], is a configuration error (IllegalStateException).
 * The $default forms fill in the range the caller left out: bit 2 of mask min = 1, bit 3 max = the
 * type's maximum.
 */
package unnamed;

public abstract class RemoteConfigStore {
    public static long getLongInRange(String key, long defaultValue, long min, long max) {
        String text = RemoteConfigDefaults.getDefaultString(key);
        if (text == null) {
            return defaultValue;
        }
        long value;
        try {
            value = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + key + "' has unrecognized value '" + text + "'");
        }
        if (value < min || value > max) {
            throw new IllegalStateException("System property '" + key + "' should be in range " + min + ".." + max + ", but is '" + value + "'");
        }
        return value;
    }

    public static int getIntInRange(String key, int defaultValue, int min, int max) {
        return (int) getLongInRange(key, defaultValue, min, max);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String text = RemoteConfigDefaults.getDefaultString(key);
        return text != null ? Boolean.parseBoolean(text.trim()) : defaultValue;
    }

    public static String getString(String key, String defaultValue) {
        String text = RemoteConfigDefaults.getDefaultString(key);
        return text != null ? text : defaultValue;
    }

    public static int getIntInRange$default(String key, int defaultValue, int min, int max, int mask, Object marker) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return getIntInRange(key, defaultValue, min, max);
    }

    public static long getLongInRange$default(String key, long defaultValue, long min, long max, int mask, Object marker) {
        if ((mask & 4) != 0) {
            min = 1L;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        return getLongInRange(key, defaultValue, min, max);
    }
}
