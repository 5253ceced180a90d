/*
 * Decides whether algorithmic darkening can be used. It counts as available on the device only
 * from API 33. It counts as supported only when the parent check passes and, below API 29, the
 * WebView package's version name starts with a major number of at least 105.
 */
package app.webview;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import compat.WebViewPackageUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends PlatformFeature {
    public final Pattern versionPattern;

    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
        // Anchored with \A, so only digits at the very start of the version name are matched.
        this.versionPattern = Pattern.compile("\\A\\d+");
    }

    @Override
    public final boolean isAvailableOnDevice() {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public final boolean isSupported() {
        boolean supported = super.isSupported();
        if (!supported) {
            return false;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            return true;
        }
        // From API 26 the platform reports the WebView package directly; below that a reflection
        // helper is used, and any reflection failure leaves packageInfo null, so the check answers
        // false.
        PackageInfo packageInfo = null;
        if (sdkInt >= 26) {
            packageInfo = WebView.getCurrentWebViewPackage();
        } else {
            try {
                packageInfo = WebViewPackageUtil.getLoadedPackageInfo();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        if (packageInfo == null) {
            return false;
        }
        // Below API 29 the WebView package needs major version 105 or later
        Matcher matcher = this.versionPattern.matcher(packageInfo.versionName);
        // Worked example: "104.0.5112.97" yields 104, which is below 105, so the result is false;
        // a name with no leading digits fails find() and is also false.
        return matcher.find() && Integer.parseInt(packageInfo.versionName.substring(matcher.start(), matcher.end())) >= 105;
    }
}
