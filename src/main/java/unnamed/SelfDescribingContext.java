/*
 * A continuation whose toString already is its debug description.
 */
package unnamed;

public interface SelfDescribingContext {
}
