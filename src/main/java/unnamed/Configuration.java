/*
 * Settings collected from Configurable parts: each part adds its settings to a ConfigBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {

    public interface Configurable {
        void configure(ConfigBuilder builder);
    }

    public static final class ConfigBuilder {
        public final List<BooleanConfigurer> settings = new ArrayList<>();

        public ConfigBuilder add(BooleanConfigurer setting) {
            settings.add(setting);
            return this;
        }
    }
}
