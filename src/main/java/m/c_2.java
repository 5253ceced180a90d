package m;

import app.signin.HandlerWrapper;

// Holds one asset handler before it is turned into a path mapping.
public final class c_2 {
    public final HandlerWrapper a;

    public c_2(HandlerWrapper handler) {
        this.a = handler;
    }
}
