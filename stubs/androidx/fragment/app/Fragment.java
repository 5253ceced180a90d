// Stand-in for androidx.fragment.app.Fragment: only the activity-result hook.
package androidx.fragment.app;

import android.content.Intent;

public class Fragment {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
