/*
 * An analytics event described by a name and a JSON data payload.
 */
package unnamed;

import org.json.JSONObject;

public interface AnalyticsEvent {
    String getName();
    JSONObject getData();
}
