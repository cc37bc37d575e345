/*
 * A message, built or being built.
 */
package unnamed;

public interface MessageOrBuilder {
}
