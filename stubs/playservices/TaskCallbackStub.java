// Stand-in for a Play services callback binder that completes a task source; kind tells its role.
package playservices;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskCallbackStub extends Binder {
    public final TaskCompletionSource source;
    public final int kind;

    public TaskCallbackStub(TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }
}
