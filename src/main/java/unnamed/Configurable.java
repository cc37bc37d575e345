/*
 * Can be configured (SetterProvider).
 */
package unnamed;

public interface Configurable {
}
