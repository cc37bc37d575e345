/*
 * Settings of the running process: system properties (null when absent or not readable) and the
 * Java feature version.
 */
package unnamed;

public abstract class RemoteConfigDefaults {
    public static int getDefaultVersion() {
        return Runtime.version().feature();
    }

    public static String getDefaultString(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }
}
