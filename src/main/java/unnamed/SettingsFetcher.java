/*
 * Fetches the crash SDK's settings for the start parameters and the common parameters; it keeps the
 * parameters of the latest fetch.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SettingsFetcher {
    public static final SettingsFetcher instance = new SettingsFetcher();

    public volatile Map<String, Object> lastParams;

    public static SettingsFetcher getInstance() {
        return instance;
    }

    public void fetch(Map<String, Object> params, Map<String, Object> commonParams) {
        Map<String, Object> all = new HashMap<>(commonParams);
        if (params != null) {
            all.putAll(params);
        }
        lastParams = all;
    }
}
