/*
 * Provider: a() supplies its value (short generated name, as ServiceFactory names it).
 */
package unnamed;

public interface kg4 {
    Object a();
}
