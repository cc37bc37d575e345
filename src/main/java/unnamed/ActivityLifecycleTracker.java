/*
 * Counts visible activities to drive a session: each activity joins the registry's
 * activeActivities on resume and leaves on stop, the session resumes when the first one arrives
 * and ends when the last one leaves.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final ActivityRegistry registry;

    public ActivityLifecycleTracker(ActivityRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Class name plus identity hash gives the same id for one instance at resume and at stop,
        // so this removes exactly what onActivityResumed added.
        String activityId = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        this.registry.activeActivities.remove(activityId);
        LogUtil.log("onActivityStopped: " + activityId + " activityCount = " + this.registry.activeActivities.size());
        if (this.registry.activeActivities.isEmpty()) {
            SessionTracker.instance.endSession();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        String activityId = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        this.registry.activeActivities.add(activityId);
        LogUtil.log("onActivityStarted: " + activityId + " activityCount = " + this.registry.activeActivities.size());
        // Only the move from zero to one resumes the session; switching activities normally keeps
        // the count above zero, because the next activity resumes before the previous one stops.
        if (this.registry.activeActivities.size() == 1) {
            SessionTracker.instance.resumeSession();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
