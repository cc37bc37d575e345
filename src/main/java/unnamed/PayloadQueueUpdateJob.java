/*
 * Drains the profile's update payload queue as a persistent job on the IO executor. initialize
 * registers the job as a queue listener, so each Add to the queue calls requeue(). Each doAction
 * sends through PayloadSender with the current attempt count, and the action counts as complete
 * once the queue is empty.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

public final class PayloadQueueUpdateJob extends BaseJob<JobContext, Void> implements PayloadQueueChangeListener {
	@NonNull public static final String id = JobNames.JobPayloadQueueUpdates;
	public static final Logger logger = LoggerFactory.getInstance().buildClassLogger(
		"Tracker",
		id
	);

	/**
	 * Reset to 1 in doPreAction, so it counts sends within one action run.
	 */
	@VisibleForTesting public int attemptCount = 1;

	public static @NonNull Job build() {
		return new PayloadQueueUpdateJob();
	}

	public PayloadQueueUpdateJob() {
		super(
			id,
			Arrays.asList(
				JobNames.JobGroupPayloadQueueBase
			),
			JobPersistence.Persistent,
			ExecutorType.IO,
			logger
		);

	}

	@Override @NonNull @WorkerThread
	public InitResult initialize(@NonNull JobContext context) {
		context.profile.updateQueue().addQueueChangedListener(this);

		return ContinueResult.build();
	}

	@Override @WorkerThread
	public boolean isActionComplete(@NonNull JobContext context) {
		return context.profile.updateQueue().length() == 0;
	}

	@Override @WorkerThread
	public void doPreAction(@NonNull JobContext context) {
		attemptCount = 1;
	}

	@Override @WorkerThread
	public @NonNull ActionResult doAction(@NonNull JobContext context, @NonNull ActionCallback actionCallback) {
		Pair<Boolean, ActionResult> result = PayloadSender.sendPayload(
			logger,
			attemptCount,
			context,
			context.profile.updateQueue()
		);

		boolean didSendBatch = result.first;
		// Only a sent batch advances the count; two sends in one run use attempts 1 then 2.
		if (didSendBatch) {
			attemptCount += 1;
		}

		return result.second;
	}

	@Override @WorkerThread
	public void doPostAction(@NonNull JobContext context, @Nullable Void actionValue, boolean canRetry, boolean didError) {
	}

	@Override @WorkerThread
	public void onPayloadQueueChanged(@NonNull PayloadQueue sender, @NonNull QueueChangeType changeType) {
		// Removals and other change types do not restart the job.
		if (changeType != QueueChangeType.Add) { return; }

		requeue();
	}
}
