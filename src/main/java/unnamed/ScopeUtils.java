/*
 * Supervisor jobs: a child's failure does not cancel the supervisor or its other children.
 */
package unnamed;

public abstract class ScopeUtils {
    /** A new active supervisor job, child of parent; bit 0 of mask means parent was left out. */
    public static CoroutineJob createSupervisorJob$default(CoroutineJob parent, int mask, Object marker) {
        JobSupport job = new JobSupport(true) {
            @Override
            public boolean childCancelled(Throwable cause) {
                return false;
            }
        };
        job.attachParent((mask & 1) != 0 ? null : parent);
        return job;
    }
}
