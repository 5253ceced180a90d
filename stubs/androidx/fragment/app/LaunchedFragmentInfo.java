// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo: which fragment launched a request.
package androidx.fragment.app;

public final class LaunchedFragmentInfo {
    public final String mWho;
    public final int mRequestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.mWho = who;
        this.mRequestCode = requestCode;
    }
}
