/*
 * Immutable wrapper around a DescribedMessage config.
 */
package unnamed;

public final class ConfigHolder2 {
    public final DescribedMessage config;

    public ConfigHolder2(final DescribedMessage config) {
        this.config = config;
    }
}
