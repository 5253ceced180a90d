/*
 * Provides static URL checks and HTTP Range parsing. isSecureUrl accepts https URLs with a host,
 * no user info, and no port or port 443. isListeningUrl and isAllowedUrl build on it, matching the
 * host against one fixed host or the allowedHosts set. Malformed input yields false or null rather
 * than an exception.
 */
package app.signin;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public abstract class UrlUtils {
    public static final HashSet allowedHosts = new HashSet<>(
            Arrays.asList(
                    "chatgpt.com",
                    "auth.openai.com",
                    "auth0.openai.com",
                    "appleid.apple.com",
                    "login.microsoftonline.com",
                    "login.live.com"
            )
    );

    /**
     * Returns inclusive start and end offsets. With length 1000: "bytes=-200" gives 800 to 999,
     * "bytes=500-" gives 500 to 999, and "bytes=900-5000" clamps the end to 999. "bytes=1000-" and
     * "bytes=-" return null, the latter because the empty number fails parsing.
     */
    public static long[] parseByteRange(String header, long length) {
        if (header == null) {
            return new long[]{0L, length - 1L};
        }

        if (!header.matches("bytes=\\d*-\\d*") || length <= 0L) {
            return null;
        }

        try {
            String[] parts = header.substring(6).split("-", -1);
            long start;
            long end;

            if (parts[0].isEmpty()) {
                long suffix = Long.parseLong(parts[1]);
                if (suffix <= 0L) {
                    return null;
                }
                start = Math.max(0L, length - suffix);
                end = length - 1L;
            } else {
                start = Long.parseLong(parts[0]);
                end = parts[1].isEmpty() ? length - 1L : Math.min(Long.parseLong(parts[1]), length - 1L);
            }

            return start >= 0L && start < length && end >= start ? new long[]{start, end} : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static boolean isListeningUrl(String url) {
        try {
            return isSecureUrl(url) && "app.example".equalsIgnoreCase(new URI(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSecureUrl(String url) {
        try {
            URI uri = new URI(url);
            // getPort returns -1 when no port is written, so both the implicit port and an
            // explicit ":443" pass.
            return "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && uri.getUserInfo() == null && (uri.getPort() == -1 || uri.getPort() == 443);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAllowedUrl(String url) {
        try {
            // isSecureUrl has already required a non-null host before getHost is lowercased. The
            // lowercasing makes the set match case-insensitive.
            return isListeningUrl(url) || (isSecureUrl(url) && allowedHosts.contains(new URI(url).getHost().toLowerCase(Locale.ROOT)));
        } catch (Exception e) {
            return false;
        }
    }
}
