// Stand-in for the suspend lambda androidx.datastore.preferences wraps around an update transform.
package preferences;

import functions.SuspendTransform;

public final class UpdateTransform implements SuspendTransform {
    public final SuspendTransform transform;
    public final Object completion;

    public UpdateTransform(SuspendTransform transform, Object completion) {
        this.transform = transform;
        this.completion = completion;
    }
}
