package app.webasset;

import app.signin.HandlerWrapper;

// Maps https://<authority><path>... (the app host, path prefix "/") to handler.
public final class PathMatcher {
    public final String authority = "app.example";
    public final String path = "/";
    public final HandlerWrapper handler;

    public PathMatcher(HandlerWrapper handler) {
        this.handler = handler;
    }
}
