/*
 * The remote express-integrity service: warm-up and token requests, each answered through the
 * callback passed along.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface ExpressIntegrityService {
    void warmUpIntegrityService(Bundle requestBundle, IntegrityWarmUpCallback callback) throws RemoteException;

    void requestIntegrityToken(Bundle requestBundle, IntegrityTokenCallback callback) throws RemoteException;
}
