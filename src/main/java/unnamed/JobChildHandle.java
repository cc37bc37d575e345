/*
 * The link between a parent job and one attached child. dispose detaches the child; childCancelled
 * reports the child's failure to the parent and returns whether the parent took care of it.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public interface JobChildHandle extends DisposableHandle {
    boolean childCancelled(Throwable cause);
}
