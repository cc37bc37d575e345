/*
 * On each get() call, reads a value from the delegate and wraps it in a new IntegrityToken.
 */
package unnamed;

/**
 * Wraps the delegate's result in an {@link IntegrityToken}.
 */
public final class ConvertingProvider implements ExtendedStateHolder {

  public final Supplier delegate;

  public ConvertingProvider(Supplier delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    // Throws ClassCastException if the delegate returns something that is not a TokenHolder.
    return new IntegrityToken((TokenHolder) delegate.get());
  }

}
