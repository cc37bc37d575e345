/*
 * The dependency ProviderFactory provides, made from a DependencySource.
 */
package unnamed;

public final class ProvidedDependency {
    public final DependencySource source;

    public ProvidedDependency(DependencySource source) {
        this.source = source;
    }
}
