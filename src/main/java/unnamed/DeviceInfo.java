/*
 * Device data the profile applies on start and reset.
 */
package unnamed;

public interface DeviceInfo {
}
