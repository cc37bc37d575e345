/*
 * Persistent IO job that drains the click payload queue. It registers as the queue's listener at
 * initialization, sends payloads through PayloadSender on each action, and counts as complete once
 * the queue is empty. Each Add to the queue requeues the job, so new clicks start another run.
 * attemptCount is reset to 1 before each run and goes up only after an attempted send.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public final class PayloadQueueClicksJob extends BaseJob implements PayloadQueueChangeListener {
	@NonNull
	public static final String id = JobNames.JobPayloadQueueClicks;
	public static final Logger logger = LoggerFactory.getInstance().buildClassLogger("Tracker", id);
	/**
	 * The number of actions attempted within a single instance.
	 */
	@VisibleForTesting
	public int attemptCount = 1;
	
	@NonNull
	public static Job build() {
		return new PayloadQueueClicksJob();
	}
	
	public PayloadQueueClicksJob() {
		// The name list passed to super holds the deeplink job and the payload queue group; the
		// job persists and runs on the IO executor.
		super(id, Arrays.asList(JobNames.JobProcessStandardDeeplink, JobNames.JobGroupPayloadQueueBase), JobPersistence.Persistent, ExecutorType.IO, logger);
	}
	
	@WorkerThread
	@NonNull
	@Override
	public InitResult initialize(@NonNull BaseJobContext parent) {
		return initialize((JobContext) parent);
	}
	
	@WorkerThread
	@NonNull
	public InitResult initialize(@NonNull JobContext parent) {
		// This class never removes the listener, so every later Add on the click queue reaches
		// onPayloadQueueChanged.
		parent.profile.clickQueue().addQueueChangedListener(this);
		return ContinueResult.build();
	}
	
	@WorkerThread
	@Override
	public void doPreAction(@NonNull BaseJobContext parent) {
		doPreAction((JobContext) parent);
	}
	
	@WorkerThread
	public void doPreAction(@NonNull JobContext parent) {
		// Each new run counts attempts from 1 again.
		attemptCount = 1;
	}
	
	@WorkerThread
	@NonNull
	@Override
	public ActionResult doAction(@NonNull BaseJobContext parent, @NonNull ActionCallback callback) {
		return doAction((JobContext) parent, callback);
	}
	
	@WorkerThread
	@NonNull
	public ActionResult doAction(@NonNull JobContext parent, @NonNull ActionCallback callback) {
		// The pair's first value says whether a send was attempted; the second is the result
		// returned to the framework.
		final Pair<Boolean, ActionResult> results = PayloadSender.sendPayload(logger, attemptCount, parent, parent.profile.clickQueue());
		
		final boolean attempted = results.first;
		// Only attempted sends advance the count: three attempted sends pass 1, 2 and 3, while a
		// skipped send leaves it unchanged.
		if (attempted) {
			attemptCount++;
		}
		return results.second;
	}
	
	@WorkerThread
	@Override
	public boolean isActionComplete(@NonNull BaseJobContext parent) {
		return isActionComplete((JobContext) parent);
	}
	
	@WorkerThread
	public boolean isActionComplete(@NonNull JobContext parent) {
		// Completion depends only on the queue length, not on whether sends succeeded.
		return parent.profile.clickQueue().length() == 0;
	}
	
	@WorkerThread
	@Override
	public void doPostAction(@NonNull BaseJobContext parent, @Nullable Object actionValue, boolean isActionFinalAttempt, boolean isCallbackSuccess) {
		doPostAction((JobContext) parent, (Void) actionValue, isActionFinalAttempt, isCallbackSuccess);
	}
	
	@WorkerThread
	public void doPostAction(@NonNull JobContext parent, @Nullable Void actionValue, boolean isActionFinalAttempt, boolean isCallbackSuccess) {
	
	}
	
	@WorkerThread
	@Override
	public void onPayloadQueueChanged(@NonNull PayloadQueue payloadQueue, @NonNull QueueChangeType queueChangeType) {
		// Only additions requeue the job; removals and other changes are ignored.
		if (queueChangeType != QueueChangeType.Add) {
			return;
		}
		requeue();
	}
}
