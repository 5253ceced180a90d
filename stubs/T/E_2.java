// Stand-in for the ServiceConnection type ApiCompat.bindServiceCompat binds with.
package T;

import android.content.ServiceConnection;

public interface E_2 extends ServiceConnection {
}
