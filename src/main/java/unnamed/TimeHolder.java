/*
 * Interface that only namespaces an empty abstract nested class, Holder.
 */
package unnamed;

public interface TimeHolder {
    abstract class Holder {
    }
}
