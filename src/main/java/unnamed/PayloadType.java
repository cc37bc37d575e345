/*
 * Kinds of tracker payload, each sent to its endpoint URL. The URLs come from the init response
 * (TrackingUrls); until it sets them they are Uri.EMPTY, and a request to Uri.EMPTY fails.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

public enum PayloadType {
    Smartlink,
    Click,
    PushTokenAdd,
    PushTokenRemove;

    @NonNull
    public volatile Uri url = Uri.EMPTY;

    @NonNull
    public Uri getUrl() {
        return url;
    }
}
