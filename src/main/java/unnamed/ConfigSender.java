/*
 * Sends the stored config: it keeps the last config sent and its options, which the next upload
 * of the crash SDK carries.
 */
package unnamed;

import java.util.Map;

public final class ConfigSender {
    public static final ConfigSender instance = new ConfigSender();

    public volatile Map lastConfig;
    public volatile SendOptions lastOptions;

    public static ConfigSender getInstance() {
        return instance;
    }

    public void send(Map config, SendOptions options) {
        lastConfig = config;
        lastOptions = options;
    }
}
