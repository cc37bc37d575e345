/*
 * Returns a new BeginCreateCredentialResponse.Builder from the Android credentials service API on
 * each call.
 */
package unnamed;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class BuilderFactory
{
    public static BeginCreateCredentialResponse.Builder newBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
