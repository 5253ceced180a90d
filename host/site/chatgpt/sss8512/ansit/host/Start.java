// Robolectric host: opens the app as the launcher would and plays the device for it (see README, "Start").
package site.chatgpt.sss8512.ansit.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.webkit.WebResourceResponse;

import androidx.credentials.CredentialManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import site.chatgpt.sss8512.ansit.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Creates the manifest's content providers, as Android does at app start and Robolectric does not. */
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @Test
    public void run() throws Exception {
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) {
            CredentialManager.addGoogleAccount(account, account.split("@")[0]);
        }
        installProviders();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        WebResourceResponse page = shadowOf(activity.webView).getWebViewClient().shouldInterceptRequest(activity.webView, PageRequest.get(url));
        System.out.println("loaded " + url + " -> " + (page == null ? "not served by the app" : page.getStatusCode() + " " + page.getMimeType()));
        // The host's engine finishes each word it is given by itself.
        shadowOf(activity.speechEngine.engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();

        List<String> replies = SupportLibReflectionUtil.replies(activity.webView);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int printed = 0;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            if (SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://app.example", true, line) == 0) {
                System.out.println("no AnsitNative listener on the page");
            }
            for (int round = 0; round < 5; round++) {
                ShadowLooper.idleMainLooper();
                playDevice(activity);
            }
            while (printed < replies.size()) {
                System.out.println("reply " + replies.get(printed++));
            }
        }
    }

    /** Answers what the app asked of the device since the last call: permissions are granted. */
    private static void playDevice(LauncherActivity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        if (picker != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(picker.intent.getAction())) {
            String[] names = picker.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(activity.getApplication()).grantPermissions(names);
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        }
        if (picker != null && Intent.ACTION_CREATE_DOCUMENT.equals(picker.intent.getAction())) {
            File file = new File("target", picker.intent.getStringExtra(Intent.EXTRA_TITLE)).getAbsoluteFile();
            Uri uri = Uri.fromFile(file);
            shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
            activity.ioExecutor.submit(() -> { }).get();
            System.out.println("saved " + file);
        }
    }
}
