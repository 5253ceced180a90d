// Stand-in for Play services' base binder proxy: sends parcels to a remote service.
package playservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy {
    public final IBinder remote;

    public BaseProxy(IBinder remote) {
        this.remote = remote;
    }

    public Parcel obtainParcel() {
        return Parcel.obtain();
    }

    /** Sends data with the given code, waiting for the reply, then recycles both parcels. */
    public void transact(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            // The reply is discarded unread, so exceptions the service writes there are not
            // rethrown as Play services' proxies do.
            remote.transact(code, data, reply, 0);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
