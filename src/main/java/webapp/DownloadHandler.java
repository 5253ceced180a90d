package webapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.signin.UrlUtils;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/** Secure download URLs go to another app; with none installed nothing happens. */
public final class DownloadHandler implements DownloadListener {
    public final LauncherActivity activity;

    public DownloadHandler(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (UrlUtils.isSecureUrl(url)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
