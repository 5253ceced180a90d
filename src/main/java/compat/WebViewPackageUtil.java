package compat;

import android.content.pm.PackageInfo;

import java.lang.reflect.InvocationTargetException;

public abstract class WebViewPackageUtil {
    /**
     * The WebView package the framework has loaded, read from the hidden WebViewFactory.
     */
    public static PackageInfo getLoadedPackageInfo() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }
}
