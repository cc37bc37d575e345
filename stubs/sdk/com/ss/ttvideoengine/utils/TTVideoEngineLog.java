// Stand-in for the video engine SDK's log (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.utils;

import android.util.Log;

/** The engine's debug log, on when android.util.Log lets the "TTVideoEngine" tag through at DEBUG. */
public class TTVideoEngineLog {
    public static boolean d() {
        return Log.isLoggable("TTVideoEngine", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
