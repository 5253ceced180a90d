/*
 * Reports whether WebView runs in multi-process mode. It returns false unless both the parent
 * check and the library's MULTI_PROCESS check pass, then asks the provider statics.
 */
package app.webview;

import webkit.WebViewFeature;

import webcompat.ProviderFactory;

public final class MultiProcessFeature extends WebViewOnlyFeature {
    public MultiProcessFeature(int id, String name, String internalName) {
        super(id, name, internalName);
    }

    @Override
    public final boolean isSupported() {
        if (!super.isSupported() || !WebViewFeature.isFeatureSupported("MULTI_PROCESS")) {
            return false;
        }
        // Reaching the throw means the library reported MULTI_PROCESS while this feature object
        // does not, so there is no method to call.
        if (Features.MULTI_PROCESS.isSupported()) {
            return ProviderFactory.factory.getStatics().isMultiProcessEnabled();
        }
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
