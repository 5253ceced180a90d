package M;

import app.signin.HandlerWrapper;

// Maps https://<a><b>... (the app host, path prefix "/") to handler c.
public final class b_2 {
    public final String a = "app.example";
    public final String b = "/";
    public final HandlerWrapper c;

    public b_2(HandlerWrapper handler) {
        this.c = handler;
    }
}
