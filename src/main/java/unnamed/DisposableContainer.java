/*
 * Keeps a one-way disposed flag using double-checked locking. The volatile read skips the lock
 * once the flag is set, and the synchronized recheck lets only one caller flip it, so dispose
 * reaches onDisposed at most once.
 */
package unnamed;

import java.util.Objects;

public final class DisposableContainer implements Disposable {

    public volatile boolean disposed;

    @Override
    public void dispose() {
        // volatile read
        if (disposed) {
            return;
        }
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
        }

        // Runs outside the lock, so an override cannot hold up other dispose or tryAdd callers.
        onDisposed(null);
    }

    public void onDisposed(Observer2 observer) {
        // default does nothing
    }

    public boolean addAndDispose(Disposable another) {
        if (tryAdd(another)) {
            another.dispose();
            return true;
        }
        return false;
    }


    public boolean tryAdd(Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        // volatile read
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            return false;
        }
    }


}
