// Robolectric host: a request as the WebView makes it for a page, handed to the app's clients.
package site.chatgpt.sss8512.ansit.host;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

public final class PageRequest implements WebResourceRequest {
    public final Uri url;
    public final String method;
    public final boolean mainFrame;
    public final Map<String, String> headers = new HashMap<>();

    public PageRequest(String url, String method, boolean mainFrame) {
        this.url = Uri.parse(url);
        this.method = method;
        this.mainFrame = mainFrame;
    }

    public static PageRequest get(String url) {
        return new PageRequest(url, "GET", true);
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return mainFrame;
    }

    @Override
    public boolean isRedirect() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return false;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return headers;
    }
}
