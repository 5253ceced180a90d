// Stand-in for androidx.fragment.app.FragmentStore: active fragments by their who id; also carries the preferences object callers keep here.
package androidx.fragment.app;

import java.util.HashMap;

public class FragmentStore {
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    public Object preferences;

    public Fragment findFragmentByWho(String who) {
        // Only direct entries are found here; androidx also searches the child fragments of each
        // active fragment.
        return fragments.get(who);
    }
}
