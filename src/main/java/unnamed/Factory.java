/*
 * Factory: a provider that builds a new value on each get (dagger's Factory, as ServiceFactory
 * uses it).
 */
package unnamed;

import javax.inject.Provider;

public interface Factory extends Provider {
}
