/*
 * Returns a new, empty builder for a credential provider's begin-get request on each call.
 */
package unnamed;

import android.service.credentials.BeginGetCredentialRequest;

public abstract class CredentialRequestFactory {

    public static BeginGetCredentialRequest.Builder newBuilder() {
        return new BeginGetCredentialRequest.Builder();
    }
}
