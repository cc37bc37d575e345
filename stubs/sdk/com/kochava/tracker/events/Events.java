/*
 * Stand-in for the Kochava tracker's events API (com.kochava.tracker:tracker), which Maven Central does not serve.
 * It keeps the names of the events the app sends, in order, for this process; nothing leaves the device.
 */
package com.kochava.tracker.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Events {
    private static final Events INSTANCE = new Events();
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private Events() {
    }

    public static Events getInstance() {
        return INSTANCE;
    }

    public void send(String eventName) {
        sent.add(eventName);
    }
}
