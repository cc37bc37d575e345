/*
 * Factory: a provider that builds a new value on each a() (short generated name, as ServiceFactory
 * names it).
 */
package unnamed;

public interface fg4 extends kg4 {
}
