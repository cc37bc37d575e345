/*
 * Queues dispatched events by type for the crash SDK's next upload.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance keeps, for each event type, a list of its events in dispatch order.
 */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public final Map<EventType, List<JSONObject>> queued = new EnumMap<>(EventType.class);

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first dispatches of a type cannot each create a list and
     * overwrite the other's.
     */
    public synchronized void dispatch(EventType type, JSONObject event) {
        List<JSONObject> events = queued.get(type);
        if (events == null) {
            events = new ArrayList<>();
            queued.put(type, events);
        }
        events.add(event);
    }
}
