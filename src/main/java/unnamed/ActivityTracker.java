/*
 * The app's stack of open screens: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy. One shared instance.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
