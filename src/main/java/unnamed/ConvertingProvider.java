/*
 * On each get() call, reads a value from the delegate and wraps it in a new Token.
 */
package unnamed;

/**
 * Wraps the delegate's result in a {@link Token}.
 */
public final class ConvertingProvider implements ExtendedStateHolder {

  public final ValueSource delegate;

  public ConvertingProvider(ValueSource delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    // Throws ClassCastException if the delegate returns something that is not a TokenHolder.
    return new Token((TokenHolder) delegate.get());
  }

}
