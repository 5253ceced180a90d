// Stand-in for a Play services client connected to a service binder.
package playservices;

import android.os.IBinder;

import com.google.android.gms.common.internal.BaseGmsClient;

public class ServiceClient extends BaseGmsClient {
    public ServiceClient(IBinder binder) {
        super(new ServiceProxy(binder));
    }
}
