/*
 * What DependencyModule makes a ProvidedDependency from.
 */
package unnamed;

public class DependencySource {
}
