/*
 * Checks the byte-range parser and the three URL checks as plain static functions, with no Android
 * state.
 */
package site.chatgpt.sss8512.ansit;

import static app.signin.UrlUtils.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class UrlRulesTest {
    static void range(String h, long len, long... want) {
        // An empty want means the header must be rejected with null.
        assertArrayEquals(h, want.length == 0 ? null : want, parseByteRange(h, len));
    }

    // secure, listening, allowed
    static void gates(String want, String... urls) {
        for (String u : urls) assertEquals(u, want, (isSecureUrl(u) ? "s" : "-") + (isListeningUrl(u) ? "l" : "-") + (isAllowedUrl(u) ? "a" : "-"));
    }

    @Test
    public void byteRangeEdges() {
        range(null, 1000, 0, 999);
        // A suffix range counts back from the end, so -200 of 1000 gives 800 to 999, and a suffix
        // or end beyond the length is clamped to 999.
        range("bytes=-200", 1000, 800, 999);
        range("bytes=-2000", 1000, 0, 999);
        range("bytes=500-", 1000, 500, 999);
        range("bytes=900-5000", 1000, 900, 999);
        range("bytes=999-999", 1000, 999, 999);
        range("bytes=0-", 0);
        for (String h : new String[]{"bytes=1000-", "bytes=-0", "bytes=-", "bytes=5-3", "bytes=0-1,5-6", "items=0-1", "bytes=99999999999999999999-"})
            range(h, 1000);
    }

    @Test
    public void urlGates() {
        gates("sla", "https://app.example/#x", "https://APP.example:443/");
        gates("s-a", "https://chatgpt.com/c", "https://Login.Live.com/");
        gates("s--", "https://x.chatgpt.com/", "https://sub.app.example/", "https://app.example.evil.com/");
        // Plain http, user info, a non-default port, an empty or spaced host and null fail all
        // three checks.
        gates("---", "http://app.example/", "http://chatgpt.com/", "https://u@chatgpt.com/", "https://app.example:8443/", "https:///x", "https://a b/", null);
    }
}
