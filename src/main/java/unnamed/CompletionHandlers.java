/*
 * Job helpers over a coroutine context: make a job, cancel the context's job or only its children.
 * A context may hold a job of this package (CoroutineJob.Key) or a kotlinx.coroutines Job.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

public abstract class CompletionHandlers {
    /** A new active job, child of parent; bit 0 of mask means parent was left out. */
    public static CoroutineJob createJob(CoroutineJob parent, int mask, Object marker) {
        JobSupport job = new JobSupport(true);
        job.attachParent((mask & 1) != 0 ? null : parent);
        return job;
    }

    public static void cancel(CoroutineContext context, CancellationException cause) {
        CoroutineJob job = (CoroutineJob) context.get(CoroutineJob.Key);
        if (job != null) {
            job.cancel(cause);
        } else {
            JobKt.cancel(context, cause);
        }
    }

    public static void cancelChildren(CoroutineContext context) {
        CoroutineJob job = (CoroutineJob) context.get(CoroutineJob.Key);
        if (job == null) {
            JobKt.cancelChildren(context, (CancellationException) null);
            return;
        }
        Iterator children = job.getChildren().iterator();
        while (children.hasNext()) {
            ((CoroutineJob) children.next()).cancel(null);
        }
    }
}
