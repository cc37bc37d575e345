/*
 * The tracker's rate limit (BackoffPolicy): an interval of 0 turns it off (isReset), attempt
 * reserves the current window, status only reports it.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ProfileListener {
    void setInterval(long interval);

    @NonNull
    RetryPolicy attempt();

    @NonNull
    RetryPolicy status();

    boolean isReset();
}
