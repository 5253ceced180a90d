package webapp;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.signin.UrlUtils;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/**
 * Progress bar, microphone for listening pages only (AUDIO_REQ), one file chooser at a time
 * (FILE_REQ) and fullscreen video.
 */
public final class AnsitChromeClient extends WebChromeClient {
    public final LauncherActivity activity;

    public AnsitChromeClient(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] resources = request.getResources();
        if (resources.length != 1 || !PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resources[0]) || !UrlUtils.isListeningUrl(request.getOrigin().toString())) {
            request.deny();
        } else if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            request.grant(resources);
        } else {
            if (activity.pendingPermissionRequest != null) {
                activity.pendingPermissionRequest.deny();
            }
            activity.pendingPermissionRequest = request;
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, LauncherActivity.AUDIO_REQ);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), LauncherActivity.FILE_REQ);
        } catch (ActivityNotFoundException e) {
            callback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.customViewContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.rootLayout.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.customViewContainer = container;
        activity.customViewCallback = callback;
        activity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        // handleBackPress closes the custom view first when one is shown.
        if (activity.customViewContainer != null) {
            activity.handleBackPress();
        }
    }
}
