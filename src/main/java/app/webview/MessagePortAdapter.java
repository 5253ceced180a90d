package app.webview;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

/**
 * App-side handle of a message port that came with a web message.
 */
public final class MessagePortAdapter {
    public WebMessagePortBoundaryInterface boundaryInterface;
}
