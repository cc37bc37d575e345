/*
 * Combines context, device information and job-queue access into one runtime interface, declaring
 * the context and task manager as non-null. The install attribution and device id getters are
 * deprecated.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AppRuntime extends ContextOwner, DeviceInfoSource, JobQueue {
    @Override
    @NonNull
    Context getContext();

    @Override
    @NonNull
    ConsentManager2 getTaskManager();

    @Override
    @NonNull
    @Deprecated
    IntegrityResult getInstallAttribution();

    @Override
    @NonNull
    @Deprecated
    String getDeviceId();

    @Override
    void queueJob(@NonNull Job job);

    @Override
    void queueDependency(@NonNull Dependency job);
}
