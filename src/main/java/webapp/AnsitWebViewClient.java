package webapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.signin.UrlUtils;
import app.webasset.AssetRequestHandler;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/**
 * Serves the packaged app, keeps allowed URLs in the WebView and hands any other link to another app.
 */
public final class AnsitWebViewClient extends WebViewClient {
    public final LauncherActivity activity;
    public final AssetRequestHandler assets;

    public AnsitWebViewClient(LauncherActivity activity, AssetRequestHandler assets) {
        this.activity = activity;
        this.assets = assets;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return assets.shouldInterceptRequest(request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (UrlUtils.isAllowedUrl(url)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            activity.bannerView.setText("تعذّر تحميل الصفحة. اضغط لإعادة المحاولة.");
            activity.bannerView.setVisibility(View.VISIBLE);
        }
    }
}
