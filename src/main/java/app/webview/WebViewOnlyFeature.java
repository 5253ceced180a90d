package app.webview;

/**
 * A feature that only the WebView provider can offer; the framework never has it.
 */
public class WebViewOnlyFeature extends PlatformFeature {
    public final int id;

    public WebViewOnlyFeature(int id, String name, String internalName) {
        super(name, internalName);
        this.id = id;
    }

    @Override
    public boolean isAvailableOnDevice() {
        return false;
    }
}
