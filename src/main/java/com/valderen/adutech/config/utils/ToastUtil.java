package com.valderen.adutech.config.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows short messages on the main thread, from any thread. */
public class ToastUtil {
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Context context = appContext != null ? appContext : ConfigLoaderUtil.getApplicationContext();
        if (context == null || msg == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(context, msg, duration).show());
    }
}
