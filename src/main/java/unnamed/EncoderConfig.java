/*
 * An encoder's configuration (EncoderConfigImpl).
 */
package unnamed;

public interface EncoderConfig {
}
