/*
 * Abstract base that declares no members of its own, so subclasses take on the SessionFactory2
 * contract unchanged.
 */
package unnamed;

public abstract class AbstractBaseTask implements SessionFactory2 {
}
