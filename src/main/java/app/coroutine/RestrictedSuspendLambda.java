package app.coroutine;

import H0.d_2;
import a.a_2;
import app.webasset.RestrictedContinuationImpl;

public final class RestrictedSuspendLambda extends RestrictedContinuationImpl {
    /**
     * Hands the resumed value back unchanged once a_2.p has seen it.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.p(obj);
        return obj;
    }

    public RestrictedSuspendLambda(d_2 continuation2) {
        super(continuation2);
    }
}
