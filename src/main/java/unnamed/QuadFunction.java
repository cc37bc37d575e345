/*
 * Function type that takes four untyped arguments and returns an untyped result.
 */
package unnamed;

public interface QuadFunction extends BaseFunction {
   Object invoke(Object queryParams, Object second, Object third, Object fourth);
}
