/*
 * General settings of the init response.
 */
package unnamed;

public interface GeneralConfig {
    boolean isSdkDisabled();
}
