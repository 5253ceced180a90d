package app.coroutine;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import app.webasset.RestrictedContinuationImpl;

public final class RestrictedSuspendLambda extends RestrictedContinuationImpl {
    /**
     * Hands the resumed value back unchanged once throwOnFailure has seen it.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public RestrictedSuspendLambda(Continuation completion) {
        super(completion);
    }
}
