/*
 * A client-side binder proxy that writes each integrity request bundle into a parcel and sends it
 * to the remote service under a fixed interface descriptor. It passes the caller's callback along
 * as a binder, so the reply comes back through that callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExpressIntegrityServiceProxy
    extends RemoteProxyBase
    implements ExpressIntegrityService {

  public ExpressIntegrityServiceProxy(IBinder remote) {
    super(remote, "com.google.android.play.core.integrity.protocol.IExpressIntegrityService");
  }

  @Override
  public void warmUpIntegrityService(Bundle requestBundle, IntegrityWarmUpCallback callback)
      throws RemoteException {
    Parcel data = obtainParcel();
    ParcelUtils.writeParcelable(data, requestBundle);
    // The callback is cast to IBinder, so the object passed in must itself be a binder or the cast
    // throws.
    data.writeStrongBinder((IBinder) callback);
    transact(3, data);
  }

  @Override
  public void requestIntegrityToken(Bundle requestBundle, IntegrityTokenCallback callback)
      throws RemoteException {
    Parcel data = obtainParcel();
    ParcelUtils.writeParcelable(data, requestBundle);
    data.writeStrongBinder((IBinder) callback);
    transact(6, data);
  }
}
