/*
 * Stand-in for the APM Insight SDK's Header (com.apmps.insight.entity, not served by Maven
 * Central): the header of a crash or log event, its fields in the JSON object b. The short
 * generated names are the SDK's: f builds a header from app info, b from a context; g, c, l, n
 * and j each fill in one part of the device or time data.
 */
package com.apmps.insight.entity;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class Header {
    public final JSONObject b;

    public Header(JSONObject b) {
        this.b = b;
    }

    public static Header f(JSONObject appInfo) {
        return new Header(appInfo);
    }

    public static Header b(Context context) {
        Header header = new Header(new JSONObject());
        header.set("package", context.getPackageName());
        return header;
    }

    public static void g(Header header) {
        header.set("device_model", Build.MODEL);
    }

    public static void c(Header header) {
        header.set("device_manufacturer", Build.MANUFACTURER);
    }

    public void l() {
        set("os", "Android");
    }

    public void n() {
        set("os_version", Build.VERSION.RELEASE);
    }

    public void j() {
        set("timestamp", System.currentTimeMillis());
    }

    private void set(String key, Object value) {
        try {
            b.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
