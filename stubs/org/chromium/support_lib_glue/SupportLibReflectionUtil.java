// Stand-in for the support-library glue that a WebView provider ships: a provider factory reporting WEB_MESSAGE_LISTENER and WEB_MESSAGE_ARRAY_BUFFER, with the page side of web messages.
package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

public final class SupportLibReflectionUtil {
    /** Per WebView, each added listener as {name, allowed origins, handler}. */
    private static final Map<WebView, List<Object[]>> listeners = new WeakHashMap<>();
    /** Per WebView, what the app posted back to its pages. */
    private static final Map<WebView, List<String>> replies = new WeakHashMap<>();

    public static InvocationHandler createWebViewProviderFactory() {
        return handlerFor(new WebViewProviderFactoryBoundaryInterface() {
            @Override
            public InvocationHandler createWebView(WebView webView) {
                return handlerFor((WebViewProviderBoundaryInterface) (name, origins, listener) ->
                        listeners.computeIfAbsent(webView, k -> new ArrayList<>()).add(new Object[]{name, origins, listener}));
            }

            @Override
            public InvocationHandler getStatics() {
                // No statics object is given, whereas a real provider returns one, so androidx
                // code that reaches the statics gets null here.
                return null;
            }

            @Override
            public String[] getSupportedFeatures() {
                return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
            }
        });
    }

    /**
     * The page at origin posts data (a String or byte[]) to the object jsObjectName. Each listener
     * of that name whose allowed origins hold the origin (or "*") gets it; returns how many did.
     */
    public static int postFromPage(WebView webView, String jsObjectName, String origin, boolean isMainFrame, Object data) {
        int delivered = 0;
        for (Object[] entry : listeners.getOrDefault(webView, new ArrayList<>())) {
            List<String> origins = Arrays.asList((String[]) entry[1]);
            // Origins match only as an exact string or "*", whereas WebView also accepts rules
            // with a leading subdomain wildcard and compares an origin by scheme, host and port.
            if (!entry[0].equals(jsObjectName) || !(origins.contains(origin) || origins.contains("*"))) {
                continue;
            }
            WebMessageListenerBoundaryInterface listener = (WebMessageListenerBoundaryInterface) Proxy.newProxyInstance(
                    SupportLibReflectionUtil.class.getClassLoader(), new Class<?>[]{WebMessageListenerBoundaryInterface.class}, (InvocationHandler) entry[2]);
            listener.onPostMessage(webView, handlerFor(new Message(data)), Uri.parse(origin), isMainFrame, handlerFor(new ReplyProxy(webView)));
            delivered++;
        }
        return delivered;
    }

    /** What the app has posted back to the pages of webView, oldest first. */
    public static List<String> replies(WebView webView) {
        return replies.computeIfAbsent(webView, k -> new ArrayList<>());
    }

    private static InvocationHandler handlerFor(Object target) {
        return (proxy, method, args) -> {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
    }

    private static final class Message implements WebMessageBoundaryInterface, WebMessagePayloadBoundaryInterface {
        private final Object data;

        Message(Object data) {
            this.data = data;
        }

        @Override
        public String getData() {
            return data instanceof String ? (String) data : null;
        }

        @Override
        public InvocationHandler getMessagePayload() {
            return handlerFor(this);
        }

        @Override
        public InvocationHandler[] getPorts() {
            return new InvocationHandler[0];
        }

        @Override
        public int getType() {
            return data instanceof byte[] ? 1 : 0;
        }

        @Override
        public String getAsString() {
            return getData();
        }

        @Override
        public byte[] getAsArrayBuffer() {
            return (byte[]) data;
        }
    }

    private static final class ReplyProxy implements JsReplyProxyBoundaryInterface {
        private final WebView webView;
        private Object peer;

        ReplyProxy(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void postMessage(String message) {
            replies(webView).add(message);
        }

        @Override
        public Object getOrCreatePeer(Callable<Object> peerCreator) {
            try {
                if (peer == null) {
                    peer = peerCreator.call();
                }
                return peer;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
