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
    public final void onInit(int i) {
        // Throws NullPointerException at once if manager is null.
        manager.getClass();
        // The status is handed to the UI thread, where all other SpeechEngine state changes also
        // run.
        TtsStatusTask task = new TtsStatusTask(manager, i);
        activity.runOnUiThread(task);
    }
}
