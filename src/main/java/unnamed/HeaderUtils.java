/*
 * Event headers of the crash SDK: the shared header built from the context, which refresh drops so
 * the next event builds it anew; filling an event's header fields into the event; and logging of
 * what fails in the SDK.
 */
package unnamed;

import android.content.Context;

import com.apmps.insight.entity.Header;

public abstract class HeaderUtils {
    public static volatile Header shared;

    /**
     * Gives the event the header passed, or else the shared header, built from the context first.
     */
    public static void ensureHeaders(EventData event, Header header, Context context) {
        if (event.getHeader() != null) {
            return;
        }
        if (header == null) {
            if (shared == null) {
                shared = Header.b(context);
            }
            header = shared;
        }
        event.setHeader(header);
    }

    public static void fillHeader(EventData event, Header header, AppConfig appConfig) {
        event.put("header", header.b);
    }

    public static void refresh() {
        shared = null;
    }

    public static void handleThrowable(Throwable throwable) {
        ReportLog.error(throwable);
    }
}
