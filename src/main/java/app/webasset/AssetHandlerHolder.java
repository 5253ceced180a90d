/*
 * Static kind-0 handler with all methods null, plus a mutable static handler slot.
 */
package app.webasset;

import java.lang.reflect.Method;

public abstract class AssetHandlerHolder {
    public static final AssetRequestHandler EMPTY_NODE = new AssetRequestHandler((Method) null, (Method) null, (Method) null);
    public static AssetRequestHandler sharedHandler;
}
