/*
 * Stack text of a throwable or of single frames.
 */
package unnamed;

import android.util.Log;

public abstract class StackTraceFormatter {
    public static String format(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void appendElement(StackTraceElement element, StringBuilder sb) {
        sb.append("\tat ").append(element).append('\n');
    }
}
