/*
 * General config settings of the init response.
 */
package unnamed;

public interface ConfigSettings {
}
