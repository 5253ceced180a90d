/*
 * Applies the TextToSpeech init result on the UI thread. The ready and failed flags are always
 * set. If the manager is not disabled, success configures media/speech audio attributes and US
 * English, then picks an installed offline English voice and plays any utterance stored before
 * init finished. Failure instead answers the pending utterance with an error.
 */
package app.signin;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

public final class TtsStatusTask implements Runnable {
    public final SpeechEngine manager;

    public final int status;

    public TtsStatusTask(SpeechEngine manager, int status) {
        this.manager = manager;
        this.status = status;
    }

    @Override
    public final void run() {
        boolean statusSuccess = status == TextToSpeech.SUCCESS;
        manager.ready = statusSuccess;
        manager.failed = !statusSuccess;

        if (!manager.disabled) {
            if (!statusSuccess) {
                manager.finishUtterance(manager.utteranceId, "تعذّر تشغيل محرك النطق. فعّل تحويل النص إلى كلام من إعدادات جهازك.");
            } else {
                TextToSpeech speechEngine = manager.engine;

                speechEngine.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                );

                speechEngine.setLanguage(Locale.US);

                Voice preferredVoice = null;
                Set<Voice> voices = speechEngine.getVoices();

                if (voices != null) {
                    // A candidate must be English, work without a network connection, and not
                    // carry the "notInstalled" feature.
                    for (Voice candidate : voices) {
                        if (!"en".equals(candidate.getLocale().getLanguage()) || candidate.isNetworkConnectionRequired()) {
                            continue;
                        }
                        Set<String> features = candidate.getFeatures();
                        if (features != null && features.contains("notInstalled")) {
                            continue;
                        }

                        if (preferredVoice == null) {
                            preferredVoice = candidate;
                        } else {
                            // Score is quality plus 1000 for a US voice, so a US voice wins over
                            // higher-quality non-US ones. For example, a US voice of quality 300
                            // scores 1300 and beats a GB voice of quality 500. Because the
                            // comparison is strict, ties keep the earlier voice.
                            int candidateScore = candidate.getQuality() + ("US".equals(candidate.getLocale().getCountry()) ? 1000 : 0);
                            int preferredScore = preferredVoice.getQuality() + ("US".equals(preferredVoice.getLocale().getCountry()) ? 1000 : 0);
                            if (candidateScore > preferredScore) {
                                preferredVoice = candidate;
                            }
                        }
                    }
                }

                // With no qualifying voice, the engine keeps its default voice for the language
                // set above.
                if (preferredVoice != null) {
                    speechEngine.setVoice(preferredVoice);
                }

                // This plays a word requested before init completed.
                if (manager.utteranceId != null) {
                    manager.speakPending();
                }
            }
        }
    }
}
