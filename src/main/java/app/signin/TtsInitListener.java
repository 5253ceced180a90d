/*
 * Hands the TextToSpeech init status to the UI thread. There, a TtsStatusTask applies it to the
 * SpeechEngine that created this listener.
 */
package app.signin;

import android.speech.tts.TextToSpeech;

import site.chatgpt.sss8512.ansit.LauncherActivity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SpeechEngine manager;

    public final LauncherActivity activity;

    public TtsInitListener(SpeechEngine manager, LauncherActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        activity.runOnUiThread(new TtsStatusTask(manager, status));
    }
}
