/*
 * Install attribution result (InstallAttribution): flags, raw answer and JSON form.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface IntegrityResult {
    boolean isFirstInstall();

    boolean isAttributed();

    @NonNull
    JSONObject getRaw();

    @NonNull
    JSONObject toJson();
}
