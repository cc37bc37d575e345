/*
 * Counts visible activities to drive a session: each activity joins the registry's
 * activeActivities on resume and leaves on stop, the session resumes when the first one arrives
 * and ends when the last one leaves.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleTracker registered;

    public final ActivityRegistry registry;

    /** Adds one tracker over a new registry to the Application, the first time only. */
    public static synchronized void register(Context context) {
        if (registered == null && context.getApplicationContext() instanceof Application) {
            registered = new ActivityLifecycleTracker(new ActivityRegistry());
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(registered);
        }
    }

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
        LogUtil.info("onActivityStopped: " + activityId + " activityCount = " + this.registry.activeActivities.size());
        if (this.registry.activeActivities.isEmpty()) {
            SessionTracker.INSTANCE.endSession();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        String activityId = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        this.registry.activeActivities.add(activityId);
        LogUtil.info("onActivityStarted: " + activityId + " activityCount = " + this.registry.activeActivities.size());
        // Only the move from zero to one resumes the session; switching activities normally keeps
        // the count above zero, because the next activity resumes before the previous one stops.
        if (this.registry.activeActivities.size() == 1) {
            SessionTracker.INSTANCE.resumeSession();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
