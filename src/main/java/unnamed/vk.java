/*
 * Makes the artificial stack frame that marks a coroutine boundary in recovered stack traces.
 */
package unnamed;

public final class vk {
    public StackTraceElement a() {
        return new StackTraceElement(vk.class.getName(), "coroutineBoundary", null, -1);
    }
}
