/*
 * Installs a printer into the looper monitor once and turns each printed message into a begin or
 * end dispatch for every registered listener. A message starting with '>' is a begin and one
 * starting with '<' is an end. Listeners can be added at any time, because the copy-on-write list
 * lets dispatch iterate without locking. Each dispatch stamps shared timestamps on TraceListener
 * for the listeners to read.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards the begin and end messages of the looper printer to the registered listeners.
 */
public abstract class LooperPrinterMonitor {
    public static final CopyOnWriteArrayList<TraceListener> listeners = new CopyOnWriteArrayList<>();
    public static Printer printer;
    public static volatile boolean installed = false;
    public volatile static boolean tracingEnabled = false;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public final void println(String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // Messages with any other first character are ignored. Null or empty messages
                // return earlier, so charAt(0) always has a character to read.
                if (message.charAt(0) == '>') {
                    LooperPrinterMonitor.dispatch(true, message);
                } else if (message.charAt(0) == '<') {
                    LooperPrinterMonitor.dispatch(false, message);
                }
            }
        };
        LooperMonitor.init();
        LooperMonitor.addPrinter(printer);
    }

    public static void addListener(TraceListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void dispatch(boolean isBegin, String log) {
        // Dividing nanoTime by 1,000,000 converts it to milliseconds, so 5,000,000,000 ns becomes
        // 5000 ms. This is a monotonic clock, while the next value is the thread's own time.
        TraceListener.dispatchTimeMs = System.nanoTime() / 1000000L;
        TraceListener.dispatchThreadTimeMs = SystemClock.currentThreadTimeMillis();
        List<TraceListener> list = listeners;
        for (int i = 0; i < list.size(); ++i) {
            TraceListener listener = list.get(i);
            if (listener == null || !listener.isValid()) {
                // End a begun dispatch of a listener that is no longer valid
                if (!isBegin && listener != null && listener.dispatching) {
                    listener.dispatchEnd("");
                }
                continue;
            }

            // A begin reaches only listeners that are not already dispatching, and an end reaches
            // only those that are. This way a repeated marker never begins or ends a listener
            // twice.
            if (isBegin) {
                if (!listener.dispatching) {
                    listener.dispatchBegin(log);
                }
            } else {
                if (listener.dispatching) {
                    listener.dispatchEnd(log);
                }
            }
        }
    }
}
