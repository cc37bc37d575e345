/*
 * Stand-in for the APM Insight SDK's NativeImpl (com.apmps.insight.nativecrash, not served by
 * Maven Central), the bridge to its native crash handler. The short generated names are the
 * SDK's: a switches crash dumping on or off, j starts the handler outside the main process.
 */
package com.apmps.insight.nativecrash;

public class NativeImpl {
    public static volatile boolean dumpEnabled;
    public static volatile boolean started;

    public static void a(boolean enabled) {
        dumpEnabled = enabled;
    }

    public static void j() {
        started = true;
    }
}
