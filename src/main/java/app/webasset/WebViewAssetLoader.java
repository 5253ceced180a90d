package app.webasset;

// Holds the list of path matchers and its kind.
public final class WebViewAssetLoader {
    public final int kind;
    public final Object matchers;

    public WebViewAssetLoader(Object matchers, int kind) {
        this.matchers = matchers;
        this.kind = kind;
    }
}
