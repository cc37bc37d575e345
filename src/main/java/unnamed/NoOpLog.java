/*
 * Logging entry points that discard every message; logLevel returns -1 for every tag.
 */
package unnamed;

public abstract class NoOpLog {
    public static void logMessage(String tag) {
    }
    public static void logCode(String tag, int code) {
    }
    public static void logTriple(String tag, Object first, Object second, Object third) {
    }
    public static void logPair(String tag, Object first, Object second) {
    }
    public static void reset() {
    }
    public static int logLevel(String tag) {
        return -1;
    }
}
