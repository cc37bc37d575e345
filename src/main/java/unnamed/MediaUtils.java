/*
 * Static helpers for media UI: clamping a progress ratio to a whole percent, formatting
 * milliseconds as zero-padded minutes:seconds, and hiding or showing system UI on a View with
 * flags chosen by the running SDK level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public abstract class MediaUtils {

    /**
     * Read once when the class loads; setSystemUiVisible compares it against version codes.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Divides in double so the ratio is not truncated before scaling, e.g. 250 of 1000 gives 25; a
     * total of zero or less yields 0, and the clamp turns 1500 of 1000 into 100 and negative
     * progress into 0.
     */
    @IntRange(from = 0, to = 100)
    public static int computePercent(long current, long total) {
        int percent = 0;
        if (total > 0) {
            double d1 = current;
            double d2 = total;
            percent = (int) (d1 / d2 * 100);
        }
        return Math.min(Math.max(0, percent), 100);
    }

    @NonNull
    public static String formatDuration(long duration) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not wrapped at the hour, so 3,725,000 ms gives minute 62 and second 5,
        // printed as 62:05; leftover milliseconds are dropped.
        long minute = duration / 1000 / 60;
        long second = duration % 3600000 % 60000 / 1000;
        if (minute >= 10) {
            builder.append(minute);

        } else if (minute > 0) {
            builder.append(0);
            builder.append(minute);
        } else {
            builder.append(0);
            builder.append(0);
        }
        builder.append(":");
        if (second >= 10) {
            builder.append(second);

        } else if (second > 0) {
            builder.append(0);
            builder.append(second);
        } else {
            builder.append(0);
            builder.append(0);
        }
        return builder.toString();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    public static void setSystemUiVisible(View shell, boolean visible) {
        if (shell == null)
            return;
        // A null view is ignored; hiding uses immersive fullscreen from KitKat, fullscreen plus
        // low profile from Jelly Bean, and only low profile below that.
        if (visible) {
            shell.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // noinspection deprecation
            shell.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            shell.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            shell.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
