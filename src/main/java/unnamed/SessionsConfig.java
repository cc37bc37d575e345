/*
 * Session settings of the init response.
 */
package unnamed;

public interface SessionsConfig {
}
