/*
 * Captures thirteen values at construction and, when run, passes all of them unchanged to the
 * static t2$a.b. Whichever executor or thread runs this Runnable can therefore make that call
 * later. All fields are final and set only in the constructor, so run always sees exactly the
 * values passed in. Because run forwards the fields by position, the constructor's argument order
 * must match the order that b expects.
 */
package unnamed;

import com.ironsource.E;
import com.ironsource.q2;
import com.ironsource.t2;
import com.ironsource.t2$a;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SessionRunnable implements Runnable {
    public final t2 controller;
    public final E adapter;
    public final com.ironsource.vg connection;
    public final List placements;
    public final Map params;
    public final String placementName;
    public final q2 listener;
    public final JSONObject request;
    public final JSONObject response;
    public final int size;
    public final long timeM;
    public final int index;
    public final String key;

    /**
     * The connector parameter is stored in the connection field, and timeMs is stored in timeM.
     */
    public SessionRunnable(t2 controller, E adapter, com.ironsource.vg connector, List placements, Map params, String placementName, q2 listener, JSONObject request, JSONObject response, int size, long timeMs, int index, String key) {
        this.controller = controller;
        this.adapter = adapter;
        this.connection = connector;
        this.placements = placements;
        this.params = params;
        this.placementName = placementName;
        this.listener = listener;
        this.request = request;
        this.response = response;
        this.size = size;
        this.timeM = timeMs;
        this.index = index;
        this.key = key;
    }

    @Override
    public final void run() {
        // Any exception thrown by b propagates to whatever runs this Runnable.
        t2$a.b(this.controller, this.adapter, this.connection, this.placements, this.params, this.placementName, this.listener, this.request, this.response, this.size, this.timeM, this.index, this.key);
    }
}
