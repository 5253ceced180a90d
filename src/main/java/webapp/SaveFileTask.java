package webapp;

import android.net.Uri;

import java.io.OutputStream;

import org.json.JSONObject;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/**
 * kind 0 writes the bytes on the IO thread; then kind 1 (written) or 2 (failed) answers the page on
 * the UI thread and clears the pending save.
 */
public final class SaveFileTask implements Runnable {
    public final LauncherActivity activity;
    public final Uri uri;
    public final byte[] bytes;
    public final int kind;

    public SaveFileTask(LauncherActivity activity, Uri uri, byte[] bytes, int kind) {
        this.activity = activity;
        this.uri = uri;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                int next = 1;
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri, "wt")) {
                    out.write(bytes);
                } catch (Exception e) {
                    next = 2;
                }
                activity.runOnUiThread(new SaveFileTask(activity, uri, bytes, next));
                break;
            case 1:
                LauncherActivity.postWebMessage(activity.saveCallback, activity.saveMessageId, new JSONObject(), null);
                activity.pendingSaveData = null;
                activity.saveCallback = null;
                activity.saveMessageId = null;
                break;
            default:
                activity.rejectSave("تعذّر حفظ الملف");
                break;
        }
    }
}
