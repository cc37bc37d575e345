/*
 * Holds a value (SetterProvider).
 */
package unnamed;

public interface ValueHolder {
}
