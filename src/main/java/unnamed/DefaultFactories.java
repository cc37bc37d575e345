/*
 * Holds one shared DefaultResourceFactory instance, exposed as a raw ResourceFactory constant.
 */
package unnamed;

/**
 * Defines the factory to use by default.
 */
public abstract class DefaultFactories {
  @SuppressWarnings("rawtypes")
  public static final ResourceFactory RESOURCE_FACTORY = new DefaultResourceFactory();
}
