package app.webasset;

import H0.d_2;
import H0.i_2;

public abstract class RestrictedContinuationImpl extends J0.a_2 {
    public RestrictedContinuationImpl(d_2 continuation2) {
        super(continuation2);
        // A null continuation is accepted. Any other must carry H0.j_2.a, the only context
        // getContext reports.
        if (continuation2 != null && continuation2.getContext() != H0.j_2.a) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final i_2 getContext() {
        return H0.j_2.a;
    }
}
