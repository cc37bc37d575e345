/*
 * A reported exception: where it was thrown, its stack text, its name, thread, whether it is a
 * crash, and the module and version that report it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionEvent extends JSONObject {
    public static ExceptionEvent create(StackTraceElement top, String stack, String name, String threadName,
            boolean isCrash, String moduleName, String versionName) throws JSONException {
        ExceptionEvent event = new ExceptionEvent();
        event.put("class_ref", top.getClassName());
        event.put("method", top.getMethodName());
        event.put("line_num", top.getLineNumber());
        event.put("stack", stack);
        event.put("event_type", name);
        event.put("thread_name", threadName);
        event.put("is_core", isCrash ? 1 : 0);
        event.put("module", moduleName);
        event.put("version", versionName);
        return event;
    }
}
