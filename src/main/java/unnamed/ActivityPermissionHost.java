/*
 * Adapts an AppCompatActivity to the EasyPermissions helper contract. The host stored by the superclass is
 * cast back to Context, AppCompatActivity or Activity as each method needs. Permission requests
 * and rationale checks go through ActivityCompat.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.helper.BaseSupportPermissionsHelper;

/**
 * Wrapper delegate for handling permission requests from an activity.
 */
public class ActivityPermissionHost extends BaseSupportPermissionsHelper<AppCompatActivity> {

    /**
     * Create a new ActivityPermissionHost
     *
     * @param host the host we're wrapping
     */
    public ActivityPermissionHost(@NonNull AppCompatActivity host) {
        super(host);
    }

    /**
     * The casts rely on the constructor accepting only an AppCompatActivity, which is both a
     * Context and an Activity.
     */
    @Override
    public Context getContext() {
        // AppCompatActivity extends Context
        return (Context) getHost();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Return the support fragment manager
        return ((AppCompatActivity) getHost()).getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... permissions) {
        // The grant result comes back later through the activity's permission callback with the
        // same requestCode, not as a return value.
        ActivityCompat.requestPermissions((Activity) getHost(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // ActivityCompat returns false here on platform versions without runtime permissions.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), permission);
    }
}
