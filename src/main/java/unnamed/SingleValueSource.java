/*
 * A source that gives one value (CallableSingle).
 */
package unnamed;

public interface SingleValueSource {
}
