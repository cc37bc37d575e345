/*
 * A stored section that loads itself on a worker thread and follows the consent state.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface Loadable {
    @WorkerThread
    void load();

    void setConsent(boolean consent);
}
