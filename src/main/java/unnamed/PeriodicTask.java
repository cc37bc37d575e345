/*
 * A task run again and again on a handler, every interval milliseconds as it reschedules itself.
 */
package unnamed;

import android.os.Handler;

public abstract class PeriodicTask implements Runnable {
    public final Handler handler;
    public final long interval;

    public PeriodicTask(Handler handler, long interval) {
        this.handler = handler;
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void reschedule(long delayMillis) {
        handler.postDelayed(this, delayMillis);
    }
}
