package com.valderen.adutech.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Plays the part of the system for the app under Robolectric: it launches activities from the intents the app
 * starts (from the manifest: launch mode, CLEAR_TASK), moves the ones below to the background, destroys the ones
 * that finish, and runs the main looper in step with the clock, so that the app's background work (HTTP) and its
 * timers meet as they do on a phone. Intents for other apps (the store, a browser, the share sheet) are kept.
 */
public final class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    public final List<Intent> external = new ArrayList<>();

    /** The launcher intent of the app, as a user's tap on its icon sends it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts the app from its launcher icon. */
    public AppDriver launch() {
        return start(launcherIntent());
    }

    /** Hands an intent to the system, as the app does with startActivity; the screen is up, its looper not run. */
    public AppDriver start(Intent intent) {
        open(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), intent.getComponent());
        return this;
    }

    /** Runs the looper for this long (in steps of 20 ms), following the activities the app starts or ends. */
    public AppDriver run(long millis) {
        return runUntil(a -> false, millis);
    }

    /** Runs until the current activity meets the condition, at most maxMillis; returns it or fails. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T runUntil(Class<T> type, long maxMillis) {
        runUntil(type::isInstance, maxMillis);
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("after " + maxMillis + " ms the screen is " + activity + ", not " + type.getSimpleName());
        }
        return (T) activity;
    }

    public AppDriver runUntil(Predicate<Activity> done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        follow();
        while (!done.test(current()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
        }
        return this;
    }

    /** Runs until a view of the current screen shows the text, at most maxMillis. */
    public AppDriver runUntilShown(String text, long maxMillis) {
        runUntil(a -> a != null && visibleTexts(a.getWindow().getDecorView()).contains(text), maxMillis);
        if (current() == null || !visibleTexts(current().getWindow().getDecorView()).contains(text)) {
            throw new AssertionError("\"" + text + "\" not shown on " + current() + ": " + (current() == null ? "" : visibleTexts(current().getWindow().getDecorView())));
        }
        return this;
    }

    /** The shown view of the current screen with this text, or null. */
    public View shown(String text) {
        return find(current().getWindow().getDecorView(), text);
    }

    /** Taps the shown view with this text (or the clickable view around it), as a finger does. */
    public AppDriver tap(String text) {
        View view = shown(text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown on " + current() + ": " + visibleTexts(current().getWindow().getDecorView()));
        }
        return tap(view);
    }

    public AppDriver tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        follow();
        return this;
    }

    /** A finger's tap at this point of the current screen's window: whatever lies on top there takes it. */
    public AppDriver tapAt(int x, int y) {
        View window = current().getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        follow();
        return this;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home button, then the app's icon again: the screen on top stops, then comes back to the front. */
    public AppDriver backgroundAndBack() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        stopped.add(top);
        bringBack(top);
        follow();
        return this;
    }

    /** Turns the phone: the screen on top is recreated for the other orientation. */
    public AppDriver rotate() {
        Configuration turned = new Configuration(current().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        stack.get(stack.size() - 1).configurationChange(turned);
        follow();
        return this;
    }

    /** Presses back on the current screen. */
    public AppDriver back() {
        current().onBackPressed();
        follow();
        return this;
    }

    private void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                external.add(next);
                continue;
            }
            open(next, component);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                // as on a phone: the one that finishes pauses, the one below comes back, then the first one goes
                if (top) {
                    controller.pause();
                    if (!stack.isEmpty()) {
                        bringBack(stack.get(stack.size() - 1));
                    }
                }
                stopAndDestroy(controller);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent, ComponentName component) {
        ActivityInfo info;
        Class<? extends Activity> type;
        try {
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError("not an activity of the manifest: " + component, e);
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        List<ActivityController<? extends Activity>> leaving = new ArrayList<>();
        ActivityController<? extends Activity> existing = null;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            leaving.addAll(stack);
        } else if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size() && existing == null; i++) {
                if (type.isInstance(stack.get(i).get())) {
                    existing = stack.get(i);
                    leaving.addAll(stack.subList(i + 1, stack.size()));
                }
            }
        }
        stack.removeAll(leaving);
        // as on a phone: the screen on top pauses, the next one comes up, then the ones left behind stop
        if (top != null) {
            top.pause();
        }
        if (existing == null) {
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } else {
            existing.newIntent(intent);
            bringBack(existing);
        }
        for (int i = leaving.size() - 1; i >= 0; i--) {
            leaving.get(i).get().finish();
            stopAndDestroy(leaving.get(i));
        }
        if (top != null && !leaving.contains(top) && top != existing) {
            top.stop();
            stopped.add(top);
        }
    }

    private void bringBack(ActivityController<? extends Activity> controller) {
        if (stopped.remove(controller)) {
            controller.restart();
        }
        controller.resume().visible();
    }

    private void stopAndDestroy(ActivityController<? extends Activity> controller) {
        if (!stopped.remove(controller)) {
            controller.stop();
        }
        controller.destroy();
    }

    /** The texts a user sees in the view tree, in drawing order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
