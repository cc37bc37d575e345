/*
 * Makes the ProvidedDependency for a DependencySource.
 */
package unnamed;

public abstract class DependencyModule {
    public static ProvidedDependency provide(DependencySource source) {
        return new ProvidedDependency(source);
    }
}
