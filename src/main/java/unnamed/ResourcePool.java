/*
 * Contract for a pool of reusable objects fetched by size and type.
 */
package unnamed;

public interface ResourcePool {
    void release(int level);

    void clear();

    Object acquire(int size, Class type);

    Object acquireOrNull(int size, Class type);

    void put(Object value);
}
