/*
 * Sends the oldest payload of a queue once and drops it from the queue when it went through. The
 * pair tells whether a send was attempted and gives the job's action result.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public final class PayloadSender {
    private PayloadSender() {
    }

    @NonNull
    @WorkerThread
    public static Pair<Boolean, ActionResult> sendPayload(@NonNull Logger logger, int attemptCount, @NonNull JobContext context, @NonNull PayloadQueue queue) {
        final BaseRequest payload = queue.get();
        if (payload == null) {
            logger.trace("Queue empty, nothing to send");
            return Pair.create(false, JobResults.buildComplete());
        }

        final HttpTrace response = payload.transmit(
                context.instanceState.getContext(),
                attemptCount,
                context.profile.init().getResponse().getNetworking().getRetryWaterfallMillisAsArray());
        logger.debug(response.getLog());

        if (response.isSuccess()) {
            logger.trace("Payload sent, removing it from the queue");
            queue.remove();
        } else {
            logger.trace("Payload send failed, keeping it queued");
        }
        return Pair.create(true, JobResults.buildComplete());
    }
}
