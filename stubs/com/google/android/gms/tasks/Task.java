// Stand-in for com.google.android.gms.tasks.Task: a result or failure that listeners learn once it is complete.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public final class Task<TResult> {
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        // Gives null for a failed or pending task, whereas Play services throws instead.
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** Runs at once on a complete task, else when it completes. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Listeners run synchronously on the caller's thread here, whereas Play services posts
        // them to the main thread.
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    void complete(TResult result, Exception exception) {
        complete = true;
        this.result = result;
        this.exception = exception;
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
