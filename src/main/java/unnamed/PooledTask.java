/*
 * A key object that GroupedLinkedMap and ObjectPool hand back for reuse: recycle returns it to
 * its pool once the map no longer needs it.
 */
package unnamed;

public interface PooledTask {
    void recycle();
}
