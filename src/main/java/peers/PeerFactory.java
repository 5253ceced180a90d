package peers;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import webcompat.ReplyPort;

/**
 * Makes the app-side peer of a provider object: the reply channel for a page's reply proxy.
 */
public final class PeerFactory implements Callable<Object> {
    public final IsomorphicObjectBoundaryInterface boundary;
    public final int kind;

    public PeerFactory(IsomorphicObjectBoundaryInterface boundary, int kind) {
        this.boundary = boundary;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return new ReplyPort((JsReplyProxyBoundaryInterface) boundary);
    }
}
