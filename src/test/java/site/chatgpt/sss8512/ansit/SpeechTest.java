/*
 * Checks the bridge's speak and stop methods against Robolectric's TextToSpeech shadow, driving
 * engine start-up, utterance callbacks and the main-looper clock by hand. say posts without
 * idling, so a test can inspect what was spoken before the engine's completion runs, and got lists
 * every reply in order as id:ok or as the first two words of its error. Voices and language
 * support go onto the static shadow before the activity opens, and ready opens with US English
 * available.
 */
package site.chatgpt.sss8512.ansit;

import static android.speech.tts.TextToSpeech.*;
import static java.util.Arrays.asList;
import static java.util.Locale.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.speech.tts.Voice;
import java.time.Duration;
import java.util.*;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

public class SpeechTest extends AppTestBase {
    ShadowTextToSpeech tts() { return shadowOf(activity.speechEngine.engine); }
    void init(int s) { tts().getOnInitListener().onInit(s); idle(); }
    void us() { ShadowTextToSpeech.addLanguageAvailability(US); }
    void ready() { us(); open(); init(SUCCESS); }
    /**
     * setSpeechRate keeps the rate times 100 in the engine's params, so a rate of 1.2 reads back
     * as 120.
     */
    int rate() { return ((Bundle) ReflectionHelpers.getField(activity.speechEngine.engine, "mParams")).getInt("rate"); }
    static void after(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    // no idle: the engine's own onDone waits
    void say(String id, String p) {
        SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://app.example", true,
                "{id:" + id + ",method:'speech." + (p == null ? "stop'}" : "speak',payload:{text:" + p + "}}"));
    }

    void say(String id) { say(id, "'ab'"); }

    // id:ok|id:error's first two words
    String got() {
        var l = new StringJoiner("|");
        for (String s : replies()) {
            try {
                var o = new JSONObject(s);
                l.add(o.get("id") + ":" + o.optString("error", "ok").replaceAll("^(\\S+ \\S+).*", "$1"));
            } catch (Exception e) { throw new AssertionError(e); }
        }
        return l.toString();
    }

    @Test public void speaksAtRateAndAnswersWhenDone() {
        ready(); say("a", "'mother-in-law',rate:1.2");
        assertEquals(asList("mother-in-law"), tts().getSpokenTextList());
        assertEquals(US, tts().getCurrentLanguage());
        assertEquals(120, rate());
        assertEquals("", got());
        idle();
        assertEquals("a:ok", got());
    }

    static void voice(String n, Locale l, int q, boolean net, String... f) {
        ShadowTextToSpeech.addVoice(new Voice(n, l, q, 300, net, new HashSet<>(asList(f))));
    }

    @Test public void voicePrefersUsOfflineInstalledBestQuality() {
        voice("us", US, 300, false); voice("us2", US, 200, false); voice("gb", UK, 500, false);
        voice("net", US, 500, true); voice("ni", US, 500, false, "notInstalled"); voice("fr", new Locale("fr", "US"), 900, false);
        ready();
        // Only us passes every rule: gb is not US English, net needs the network, ni is not
        // installed, fr has language fr, and us beats us2 on quality, 300 against 200.
        assertEquals("us", tts().getCurrentVoice().getName());
    }

    void check(String want, String... ps) {
        // Each payload is sent alone with the replies cleared and serves as the assertion message,
        // so a failure names its case.
        for (String p : ps) { replies().clear(); say("x", p); idle(); assertEquals(p, "x:" + want, got()); }
    }

    @Test public void wordAndRateRule() {
        ready();
        check("ok", "\"don't o’clock ice cream\",rate:0.5", "'" + "a".repeat(80) + "',rate:1.5", "'ab'");
        // With no rate given the engine is set to 80, a rate of 0.8.
        assertEquals(80, rate());
        // Rejected: a double space, a digit, a leading hyphen, a non-ASCII letter, 81 letters, and
        // rates outside 0.5 to 1.5 or not numeric.
        check("تعذّر قراءة", "'a  b'", "'a1'", "'-ab'", "'é'", "'" + "a".repeat(81) + "'",
                "'ab',rate:0.49", "'ab',rate:1.51", "'ab',rate:'NaN'");
    }

    @Test public void engineFailsToStart() {
        open(); say("a"); init(ERROR); say("b");
        assertEquals("a:تعذّر تشغيل|b:محرك النطق", got());
    }

    @Test public void noUsVoiceOrEngineRefuses() {
        open(); init(SUCCESS); say("a");
        us(); activity.speechEngine.engine.shutdown(); say("b");
        assertEquals("a:ثبّت صوت|b:تعذّر بدء", got());
    }

    @Test public void errorStopNewerWordOrStopEndsWord() {
        ready();
        say("a"); tts().getUtteranceProgressListener().onError(activity.speechEngine.utteranceId);
        say("b"); tts().getUtteranceProgressListener().onStop(activity.speechEngine.utteranceId, true);
        say("c"); say("d"); say("e", null);
        assertTrue(tts().isStopped());
        idle();
        // A newer speak cancels the pending one, and a stop cancels the last, stops the engine and
        // answers ok.
        assertEquals("a:تعذّر نطق|b:speech_cancelled|c:speech_cancelled|d:speech_cancelled|e:ok", got());
    }

    @Test public void timeoutAndWordSpokenOnceReady() {
        us(); open();
        say("a"); after(15);
        say("b"); after(10);
        say("c", "'cd'"); after(6);
        init(SUCCESS); after(15);
        // a failed after waiting 15 s, while b was still pending after 10 s until c cancelled it,
        // so the wait limit is above 10 s and at most 15 s; c, queued before start-up, is spoken
        // once the engine is ready.
        assertEquals("a:انتهت مهلة|b:speech_cancelled|c:ok", got());
        assertEquals(asList("cd"), tts().getSpokenTextList());
    }

    @Test public void pauseStopsDestroyShutsDown() {
        ready();
        say("a"); controller.pause();
        assertTrue(tts().isStopped());
        say("b"); controller.destroy();
        assertTrue(tts().isShutdown());
        say("c");
        assertEquals("a:speech_cancelled|b:speech_cancelled|c:محرك النطق", got());
    }
}
