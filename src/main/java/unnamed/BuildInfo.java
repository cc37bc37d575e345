/*
 * Describes the library's version and build date, which are non-null, plus an optional wrapper
 * name, version and build date that callers can set. It also exposes the wrapper module details
 * and a reset operation.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BuildInfo {

    @NonNull
    String getVersion();

    @NonNull
    String getBuildDate();

    @Nullable
    String getWrapperName();

    @Nullable
    String getWrapperVersion();

    @Nullable
    String getWrapperBuildDate();

    void setWrapperName(@Nullable String wrapperName);

    void setWrapperVersion(@Nullable String wrapperVersion);

    void setWrapperBuildDate(@Nullable String wrapperBuildDate);

    @NonNull
    WrapperModuleDetails getWrapperModuleDetails();

    void reset();
}
