/*
 * Provider that builds a new ProvidedDependency on every get. It pulls a DependencySource from a
 * delegate Provider and passes it through DependencyModule.provide and then
 * ProvisionChecks.checkProvided. The static create runs those same steps for a source the caller
 * already holds.
 */
package unnamed;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
   public final Provider delegate;

   public ProviderFactory(Provider provider) {
      this.delegate = provider;
   }

   @Override
   public ProvidedDependency get() {
      // The delegate is asked again on every call, and nothing is cached here.
      return create((DependencySource)this.delegate.get());
   }

   public static ProvidedDependency create(DependencySource session) {
      return (ProvidedDependency)ProvisionChecks.checkProvided(DependencyModule.provide(session));
   }

   public static ProviderFactory createFrom(Provider delegate) {
      return new ProviderFactory(delegate);
   }
}
