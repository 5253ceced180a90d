// Stand-in for androidx.savedstate SavedStateRegistry.SavedStateProvider: gives the state to save.
package J;

import android.os.Bundle;

public interface d_2 {
    Bundle saveState();
}
