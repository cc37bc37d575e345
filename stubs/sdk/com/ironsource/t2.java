/*
 * Stand-in for ironSource's t2 (com.ironsource, a short generated name of its mediation SDK, which
 * Maven Central does not serve): the controller sessions are started on; it keeps each started
 * session's request by its key.
 */
package com.ironsource;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class t2 {
    public final Map<String, JSONObject> sessions = new LinkedHashMap<>();
}
