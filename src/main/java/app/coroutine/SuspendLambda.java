package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendLambda extends ContinuationImpl {
    /**
     * Returns the resumed value as is after passing it to throwOnFailure.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public SuspendLambda(Continuation completion, CoroutineContext coroutineContext) {
        super(completion, coroutineContext);
    }
}
