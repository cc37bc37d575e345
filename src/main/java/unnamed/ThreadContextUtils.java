/*
 * Installs the thread state of a context's ThreadContextElements on the current thread and puts
 * the old state back. updateThreadContext returns what restoreThreadContext needs, or EMPTY_STATE
 * when the context has no such element. Its second argument is not used: the elements are always
 * looked up in the context.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadContextUtils {
    public static final Symbol EMPTY_STATE = new Symbol("EMPTY_STATE");

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        List<ThreadContextElement> elements = context.fold(new ArrayList<ThreadContextElement>(), (list, element) -> {
            if (element instanceof ThreadContextElement) {
                list.add((ThreadContextElement) element);
            }
            return list;
        });
        if (elements.isEmpty()) {
            return EMPTY_STATE;
        }
        Object[] saved = new Object[elements.size() * 2];
        for (int i = 0; i < elements.size(); i++) {
            saved[2 * i] = elements.get(i);
            saved[2 * i + 1] = elements.get(i).updateThreadContext(context);
        }
        return saved;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == EMPTY_STATE || !(oldState instanceof Object[])) {
            return;
        }
        Object[] saved = (Object[]) oldState;
        for (int i = saved.length - 2; i >= 0; i -= 2) {
            ((ThreadContextElement) saved[i]).restoreThreadContext(context, saved[i + 1]);
        }
    }
}
