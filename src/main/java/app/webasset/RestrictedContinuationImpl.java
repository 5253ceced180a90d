/*
 * Base continuation tied to EmptyCoroutineContext: construction rejects any non-null completion
 * whose context is a different object, and getContext reports the empty context whatever the
 * completion holds.
 */
package app.webasset;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
    public RestrictedContinuationImpl(Continuation completion) {
        super(completion);
        // A null continuation is accepted. Any other must carry EmptyCoroutineContext, the only context
        // getContext reports.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
