// Stand-in for androidx.fragment.app.FragmentManager: pending result launches and the fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public class FragmentManager {
    /** Launches waiting for a result, oldest first. */
    public final ArrayDeque<LaunchedFragmentInfo> mLaunchedFragments = new ArrayDeque<>();
    public final FragmentStore mFragmentStore = new FragmentStore();
}
