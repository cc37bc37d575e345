/*
 * Recycles PooledTask objects: acquire takes one from the queue or makes a new one with
 * createObject, and release puts it back.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool {

    protected static final int MAX_POOL_SIZE = 20;

    public final Queue<PooledTask> pool;

    public ObjectPool() {
        this.pool = Util.createQueue(MAX_POOL_SIZE);
    }

    public PooledTask acquire() {
        PooledTask object = pool.poll();

        if (object == null)
            object = createObject();

        return object;
    }

    /**
     * The pool keeps at most 20 tasks; a task released while 20 are already held is dropped.
     */
    public void release(PooledTask task) {
        if (pool.size() < MAX_POOL_SIZE)
            pool.offer(task);
    }

    public abstract PooledTask createObject();
}
