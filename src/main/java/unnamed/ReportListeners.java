/*
 * Listeners told of each reported exception, all of them or those for one target.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ReportListeners {
    public interface Listener {
        void onReport(Object target, ExceptionEvent event);
    }

    public static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void publish(ExceptionEvent event) {
        publishForTarget(null, event);
    }

    public static void publishForTarget(Object target, ExceptionEvent event) {
        for (Listener listener : listeners) {
            listener.onReport(target, event);
        }
    }
}
