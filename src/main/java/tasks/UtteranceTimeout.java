package tasks;

import app.signin.SpeechEngine;

/** Posted 15 s after a word starts; ends it with an error if it is still the current one. */
public final class UtteranceTimeout implements Runnable {
    public final int kind;
    public final SpeechEngine engine;
    public final String utteranceId;

    public UtteranceTimeout(int kind, SpeechEngine engine, String utteranceId) {
        this.kind = kind;
        this.engine = engine;
        this.utteranceId = utteranceId;
    }

    @Override
    public void run() {
        engine.finishUtterance(utteranceId, "انتهت مهلة نطق الكلمة.");
    }
}
