// Stand-in for a Play services service interface proxy.
package playservices;

import android.os.IBinder;

public class ServiceProxy extends BaseProxy {
    public ServiceProxy(IBinder remote) {
        super(remote);
    }
}
