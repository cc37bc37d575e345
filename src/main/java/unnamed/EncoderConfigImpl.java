/*
 * Immutable configuration built from a Builder, with a single flag that configure() passes on as a
 * BooleanConfigurer.
 */
package unnamed;

/** Configuration carrying a single enabled flag. */
public class EncoderConfigImpl implements EncoderConfig, Configuration.Configurable {
  public final boolean enabled;

  public EncoderConfigImpl(Builder builder) {
    enabled = builder.enabled;
  }

  @Override
  public void configure(Configuration.ConfigBuilder builder) {
    builder.add(new BooleanConfigurer(enabled));
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static EncoderConfig createDefault() {
    return newBuilder().build();
  }

  /** The builder for the configuration. */
  public static class Builder {
    /**
     * Defaults to false, so createDefault() always yields a disabled configuration.
     */
    public boolean enabled = false;

    /** Builds the {@code EncoderConfig} using this builder. */
    public EncoderConfig build() {
      return new EncoderConfigImpl(this);
    }
  }
}
