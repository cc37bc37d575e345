/*
 * Builds an Android ScrollCaptureTarget from a view, its visible rectangle, its window position
 * and the callback that answers scroll-capture requests.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public abstract class ScrollCaptureTargets {
    public static ScrollCaptureTarget create(View view, Rect rect, Point point, ScrollCaptureCallback callback) {
        ScrollCaptureTarget scrollCaptureTarget = new ScrollCaptureTarget(view, rect, point, callback);

        return scrollCaptureTarget;
    }
}
