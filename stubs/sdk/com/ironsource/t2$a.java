/*
 * Stand-in for ironSource's t2$a (com.ironsource, a short generated name of its mediation SDK,
 * which Maven Central does not serve): b starts a session on the controller, keeping its request
 * under its key.
 */
package com.ironsource;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class t2$a {
    public static void b(t2 controller, E adapter, vg connection, List placements, Map params, String placementName,
            q2 listener, JSONObject request, JSONObject response, int size, long timeMs, int index, String key) {
        controller.sessions.put(key, request);
    }
}
