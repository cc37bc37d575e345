/*
 * Lazily builds one ConsentManager2 through ConsentManagerFactory. The null check is repeated
 * under the lock so concurrent first callers build it once, and every later call returns that same
 * object.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class SingletonHolder {

    public static volatile ConsentManager2 instance;

    public static final Object lock = new Object();

    @NonNull
    public static ConsentManager2 getInstance() {
       if (instance== null) {
           synchronized (lock) {
               if (instance == null) {
                   instance = ConsentManagerFactory.build();
               }
           }
       }
       return instance;
    }
}
