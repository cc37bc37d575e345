/*
 * A crash SDK event: its fields and its header.
 */
package unnamed;

import com.apmps.insight.entity.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds an event's fields in one JSON object, with a header set separately.
 */
public final class EventData {
    public final JSONObject data = new JSONObject();
    public Header header;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // JSONObject.put rejects a null key or a non-finite number; that failure is rethrown
            // unchecked, with the key as its message.
            throw new IllegalArgumentException(key, e);
        }
    }
}
