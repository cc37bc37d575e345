/*
 * Wraps one ConfigOptions value set through Builder.withConfig; DEFAULT is built without calling
 * withConfig, so its config is null.
 */
package unnamed;

public final class ConfigHolder {
    public static final ConfigHolder DEFAULT = ConfigHolder.builder().build();

    public final ConfigOptions config;


    public ConfigHolder(ConfigOptions config) {
        this.config = config;
    }


    public static Builder builder() {
        return new Builder();
    }

    public ConfigOptions getConfig() {
        return config;
    }



    public static final class Builder {
        /**
         * Stays null unless withConfig is called; build passes it on unchanged.
         */
        public ConfigOptions config = null;


        public ConfigHolder build() {
            return new ConfigHolder(config);
        }


        public Builder withConfig(ConfigOptions value) {
            config = value;
            return this;
        }

    }
}
