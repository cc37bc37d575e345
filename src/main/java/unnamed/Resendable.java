/*
 * An item that can be identified for resending and serialised to JSON.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface Resendable {
    @NonNull
    String getResendId();

    boolean isResendable();

    @NonNull
    JsonObject toJson();
}
