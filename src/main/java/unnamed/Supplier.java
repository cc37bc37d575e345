/*
 * Produces an Object on demand, taking no argument and declaring no checked exception.
 */
package unnamed;

public interface Supplier {
    Object get();
}
