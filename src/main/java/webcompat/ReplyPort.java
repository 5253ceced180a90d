/*
 * Holds the provider's reply proxy for one sender, so messages go back to the page through the
 * proxy's postMessage.
 */
package webcompat;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/**
 * The page's reply channel for one web message listener: what the app posts here reaches the page
 * that sent the message.
 */
public final class ReplyPort {
    public final JsReplyProxyBoundaryInterface proxy;

    public ReplyPort(JsReplyProxyBoundaryInterface proxy) {
        this.proxy = proxy;
    }
}
