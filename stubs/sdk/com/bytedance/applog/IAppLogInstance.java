/*
 * Stand-in for ByteDance AppLog's IAppLogInstance (com.bytedance.applog, not served by Maven
 * Central): one AppLog instance.
 */
package com.bytedance.applog;

public interface IAppLogInstance {
}
