/*
 * Extends Loadable with a load annotated to run on a worker thread, plus readable and settable
 * loading state: readiness, expiry, completion, progress, attempts, deadline, state code, delay,
 * retry and cache flags, and the SdkConfig response.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ResponseLoader extends Loadable {

    @WorkerThread
    @Override
    void load();

    boolean isReady();

    boolean isExpired();

    void setProgress(int progress);

    int getAttempts();

    @NonNull
    SdkConfig getResponse();

    void setResponse(@NonNull SdkConfig response);

    boolean isComplete();

    void setCacheable(boolean cacheable);

    long getDeadline();

    void setDeadline(long deadline);

    int getState();

    void setState(int state);

    void setDelay(long delay);

    void setRetryable(boolean retryable);

}
