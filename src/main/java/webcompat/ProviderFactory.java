/*
 * Finds the WebView provider's support-library glue by reflection once, when the class loads. It
 * wraps that glue as the boundary factory that other code asks for supported features, per-WebView
 * providers and statics. Loading runs webViewClassLoader, then loadGlue, then the constructor. A
 * failure at any step leaves boundary null and features empty, so feature checks report nothing
 * supported instead of throwing.
 */
package webcompat;

import android.os.Build;
import android.webkit.WebView;

import boundary.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Holds the WebView provider's support-library factory. Without a provider glue, boundary is null
 * and no feature is reported.
 */
public final class ProviderFactory {
    /**
     * Not final: tests replace it with a factory built from their own handler and then put the
     * saved one back.
     */
    public static ProviderFactory factory = new ProviderFactory(loadGlue());

    public final WebViewProviderFactoryBoundaryInterface boundary;
    public final String[] features;

    public ProviderFactory(InvocationHandler glue) {
        boundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderFactoryBoundaryInterface.class, glue);
        // An empty array rather than null lets feature scans loop over it without a null check.
        features = boundary == null ? new String[0] : boundary.getSupportedFeatures();
    }

    /**
     * The glue is looked up in the WebView's class loader, or in the app's when the WebView gives
     * none. Any failure means there is no glue.
     */
    public static InvocationHandler loadGlue() {
        try {
            ClassLoader loader = webViewClassLoader();
            Class<?> glue = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader != null ? loader : ProviderFactory.class.getClassLoader());
            // The factory method is static, hence the null receiver. A ClassCastException, when
            // the result is not an InvocationHandler, is caught like any other failure.
            return (InvocationHandler) glue.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /**
     * Below API 28 the WebView's class loader is that of the framework's provider, read from the
     * hidden WebViewFactory; null when there is none.
     */
    static ClassLoader webViewClassLoader() {
        if (Build.VERSION.SDK_INT >= 28) {
            return WebView.getWebViewClassLoader();
        }
        try {
            Method getProvider = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider");
            getProvider.setAccessible(true);
            // Uses the class loader of whatever provider object the framework returns. A null
            // provider makes getClass throw NullPointerException, which the catch turns into null.
            return getProvider.invoke(null).getClass().getClassLoader();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Both this method and getStatics dereference boundary, so they throw when no glue was
        // found; callers must check the features first.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, boundary.createWebView(webView));
    }

    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, boundary.getStatics());
    }
}
