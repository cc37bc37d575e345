/*
 * ResultResponse values: success, or failure with the default retry delay.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class Responses implements ResultResponse {
    public final boolean success;
    public final long delayMillis;
    /**
     * Passed on as the reason flag; both factories set it to false, and only direct construction
     * can make it true.
     */
    public final boolean reason;

    public Responses(boolean success, long delayMillis, boolean reason) {
        this.success = success;
        this.delayMillis = delayMillis;
        this.reason = reason;
    }

    @NonNull
    public static ResultResponse buildSuccess() {
        // A success carries a delay of 0 and no reason.
        return new Responses(true, 0L, false);
    }

    @NonNull
    public static ResultResponse buildFailure() {
        // -1 is the negative delay that ResultResponse treats as "use the default retry delay".
        return new Responses(false, -1L, false);
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public boolean getReason() {
        return reason;
    }
}
