package app.signin;

/**
 * Holds the object a listener or mapping works on; kind tells which role it serves.
 */
public final class HandlerWrapper {
    public final Object target;
    public final int kind;

    public HandlerWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
