/*
 * Line of the first stack frame in the target's class, or -1 when no frame is.
 */
package unnamed;

public abstract class LineNumberResolver {
    public static int resolve(Object target, Throwable throwable, StackTraceElement[] stackTrace) {
        String className = target.getClass().getName();
        for (StackTraceElement element : stackTrace) {
            if (className.equals(element.getClassName())) {
                return element.getLineNumber();
            }
        }
        return -1;
    }
}
