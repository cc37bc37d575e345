/*
 * One boolean setting that a configuration adds to a Configuration.ConfigBuilder.
 */
package unnamed;

public final class BooleanConfigurer {
    public final boolean value;

    public BooleanConfigurer(boolean value) {
        this.value = value;
    }
}
