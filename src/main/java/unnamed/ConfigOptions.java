/*
 * Options held by a ConfigHolder.
 */
package unnamed;

public class ConfigOptions {
}
