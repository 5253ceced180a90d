/*
 * Receives TextToSpeech progress events and forwards each final one to the UI thread as an
 * UtteranceResultTask. Events are tagged 2 for done, 1 for stopped and 0 for error. The
 * two-argument onError reuses the one-argument path, and onStart is ignored. Ids are not checked
 * here; finishUtterance discards stale ones.
 */
package app.signin;

import android.speech.tts.UtteranceProgressListener;

import site.chatgpt.sss8512.ansit.LauncherActivity;

public final class UtteranceCallback extends UtteranceProgressListener {
    public final LauncherActivity activity;

    public final SpeechEngine manager;

    public UtteranceCallback(SpeechEngine manager, LauncherActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onDone(String utteranceId) {
        activity.runOnUiThread(new UtteranceResultTask(this, utteranceId, 2));
    }

    @Override
    public final void onError(String utteranceId) {
        activity.runOnUiThread(new UtteranceResultTask(this, utteranceId, 0));
    }

    @Override
    public final void onError(String utteranceId, int code) {
        onError(utteranceId);
    }

    @Override
    public final void onStart(String utteranceId) {
        // Intentionally ignored
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupted) {
        activity.runOnUiThread(new UtteranceResultTask(this, utteranceId, 1));
    }
}
