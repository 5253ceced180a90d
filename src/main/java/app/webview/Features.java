package app.webview;

/**
 * The WebView features the app asks about, by public name.
 */
public abstract class Features {
    public static final WebViewOnlyFeature WEB_MESSAGE_LISTENER = new WebViewOnlyFeature(0, "WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER");
    public static final WebViewOnlyFeature WEB_MESSAGE_ARRAY_BUFFER = new WebViewOnlyFeature(1, "WEB_MESSAGE_ARRAY_BUFFER", "WEB_MESSAGE_ARRAY_BUFFER");
    public static final WebViewOnlyFeature MULTI_PROCESS = new WebViewOnlyFeature(2, "MULTI_PROCESS", "MULTI_PROCESS_QUERY");
    public static final PlatformFeature[] ALL = {WEB_MESSAGE_LISTENER, WEB_MESSAGE_ARRAY_BUFFER, MULTI_PROCESS};
}
