/*
 * Can be written to (SetterProvider.Setter).
 */
package unnamed;

public interface Writable {
}
