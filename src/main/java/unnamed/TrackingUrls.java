/*
 * Supplies the endpoint URI for each tracking call, a name-keyed event table and a JSON form of
 * the whole set, all declared non-null.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface TrackingUrls {

    @NonNull
    Uri getInit();

    @NonNull
    Uri getSessionBegin();

    @NonNull
    Uri getIdentityLink();

    @NonNull
    Uri getUpdate();

    @NonNull
    Uri getEvent();

    /**
     * Unlike the other getters, this returns a JsonObject rather than a Uri.
     */
    @NonNull
    JsonObject getEventByName();

    @NonNull
    Uri getPushTokenAdd();

    @NonNull
    Uri getPushTokenRemove();

    @NonNull
    Uri getGetAttribution();

    @NonNull
    Uri getInstall();

    @NonNull
    Uri getSessionEnd();

    @NonNull
    Uri getSmartlink();

    @NonNull
    JsonObject toJson();
}
