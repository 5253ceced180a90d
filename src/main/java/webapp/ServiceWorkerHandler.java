/*
 * Sends every request a service worker makes to the same AssetRequestHandler the page uses, so
 * worker fetches get the same packaged responses; a null answer leaves the request to the network.
 */
package webapp;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.webasset.AssetRequestHandler;

/** Service worker requests are served from the same packaged assets as the page. */
public final class ServiceWorkerHandler extends ServiceWorkerClient {
    public final AssetRequestHandler assets;

    public ServiceWorkerHandler(AssetRequestHandler assets) {
        this.assets = assets;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        return assets.shouldInterceptRequest(request);
    }
}
