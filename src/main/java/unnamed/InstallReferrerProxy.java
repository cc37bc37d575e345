/*
 * Client-side binder proxy for one remote interface. Callers build a request with
 * newRequestParcel, which writes descriptor as the interface token, and then pass it to
 * transactAndRead.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallReferrerProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    public InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Sends code 1 synchronously (flag 0), rethrows any exception the remote side wrote, and
     * returns the reply. The request is always recycled, but the reply only on a RuntimeException,
     * so callers must recycle a returned reply.
     */
    public final Parcel transactAndRead(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(1, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
