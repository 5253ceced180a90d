package app.webasset;

import app.signin.HandlerWrapper;

// Holds one asset handler before it is turned into a path matcher.
public final class PathHandlerEntry {
    public final HandlerWrapper handler;

    public PathHandlerEntry(HandlerWrapper handler) {
        this.handler = handler;
    }
}
