package webapp;

import android.view.View;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/** A tap on the error banner hides it and reloads the page. */
public final class BannerClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public BannerClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bannerView.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
