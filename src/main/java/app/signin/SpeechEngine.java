/*
 * Speaks a single English word through Android TextToSpeech and answers one web request per
 * utterance. speak validates the word and rate, stores them with a fresh utterance id and
 * callback, and posts a delayed task carrying that id. speakPending plays the word once the engine
 * is ready, either at once or later from TtsStatusTask. Results from progress callbacks,
 * cancellation and failures all pass through finishUtterance, which answers only the current id
 * and then clears it.
 */
package app.signin;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.json.JSONObject;

import webcompat.ReplyPort;
import site.chatgpt.sss8512.ansit.LauncherActivity;
import tasks.UtteranceTimeout;

public final class SpeechEngine {
    public final LauncherActivity activity;
    public CredentialCallback pendingCallback;

    public final TextToSpeech engine;

    public float speechRate;

    public boolean disabled;

    public String text;

    public boolean ready;

    public boolean failed;

    public String utteranceId;

    public int utteranceCounter;

    public SpeechEngine(LauncherActivity activity) {
        this.activity = activity;

        TextToSpeech engine = new TextToSpeech(
                activity.getApplicationContext(),
                new TtsInitListener(this, activity)
        );

        this.engine = engine;
        engine.setOnUtteranceProgressListener(new UtteranceCallback(this, activity));
    }

    /**
     * A report for an id other than the current one does nothing. Clearing the id and callback
     * before posting means the same request is answered at most once.
     */
    public final void finishUtterance(String utteranceId, String error) {
        if (utteranceId != null && utteranceId.equals(this.utteranceId)) {
            CredentialCallback callback = pendingCallback;
            this.utteranceId = null;
            pendingCallback = null;
            if (callback != null) {
                LauncherActivity.postWebMessage(
                        (ReplyPort) callback.target,
                        callback.requestId,
                        new JSONObject(),
                        error
                );
            }
        }
    }

    public final void speak(String text, double rate, CredentialCallback callback) {
        // The previous request is answered with "speech_cancelled" before the new input is
        // checked, so even a rejected request ends the old one.
        cancelSpeech();
        String requestId = callback.requestId;
        ReplyPort target = (ReplyPort) callback.target;

        // Accepts letters-only words joined by single spaces, apostrophes, right quotes or
        // hyphens, such as "don't" or "mother-in-law", up to 80 characters. The rate must be
        // finite and within 0.5 to 1.5.
        if (text == null || !text.matches("[A-Za-z]+(?:[ '’-][A-Za-z]+)*") || text.length() > 80 || Double.isNaN(rate) || Double.isInfinite(rate) || rate < 0.5D || rate > 1.5D) {
            LauncherActivity.postWebMessage(target, requestId, new JSONObject(), "تعذّر قراءة الكلمة المحددة.");
        } else if (disabled || failed) {
            LauncherActivity.postWebMessage(target, requestId, new JSONObject(), "محرك النطق غير متاح. ثبّت صوت الإنجليزية من إعدادات جهازك.");
        } else {
            this.text = text;
            this.speechRate = (float) rate;
            this.pendingCallback = callback;
            // Ids count up per accepted request, so the first is "ansit_word_1".
            this.utteranceId = "ansit_word_" + (++utteranceCounter);

            activity.getWindow().getDecorView().postDelayed(new UtteranceTimeout(3, this, utteranceId), 15000L);

            // If the engine is not ready yet, the request stays stored and TtsStatusTask plays it
            // after a successful init.
            if (this.ready) {
                speakPending();
            }
        }
    }

    public final void speakPending() {
        if (utteranceId != null && !disabled) {
            // Results below LANG_AVAILABLE mean US English is missing or unsupported, which fails
            // the utterance instead of speaking.
            if (engine.isLanguageAvailable(Locale.US) < TextToSpeech.LANG_AVAILABLE) {
                finishUtterance(utteranceId, "ثبّت صوت الإنجليزية من إعدادات تحويل النص إلى كلام في جهازك.");
            } else {
                engine.setSpeechRate(speechRate);
                if (engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.ERROR) {
                    finishUtterance(utteranceId, "تعذّر بدء نطق الكلمة. تحقّق من إعدادات الصوت.");
                }
            }
        }
    }

    public final void cancelSpeech() {
        finishUtterance(utteranceId, "speech_cancelled");
        if (!disabled) {
            engine.stop();
        }
    }
}
