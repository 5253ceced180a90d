package app.coroutine;

import H0.d_2;
import H0.i_2;
import a.a_2;

public final class SuspendLambda extends J0.c_2 {
    /**
     * Returns the resumed value as is after passing it to a_2.p.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        a_2.p(obj);
        return obj;
    }

    public SuspendLambda(d_2 continuation2, i_2 coroutineContext) {
        super(continuation2, coroutineContext);
    }
}
