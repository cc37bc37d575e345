/*
 * Stand-in for ByteDance AppLog's AppLog (com.bytedance.applog, not served by Maven Central): a is
 * the default instance (a short generated name).
 */
package com.bytedance.applog;

public class AppLog {
    public static final IAppLogInstance a = new IAppLogInstance() {
    };
}
