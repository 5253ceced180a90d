// Stand-in for androidx.lifecycle.LifecycleOwner (marker).
package androidx.lifecycle;

public interface i_2 {
}
