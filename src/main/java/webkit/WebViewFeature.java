/*
 * Answers a feature query by public name by scanning Features.ALL. The answer is true only if a
 * listed feature has that name and reports itself supported; otherwise it is false.
 */
package webkit;

import app.webview.Features;
import app.webview.PlatformFeature;

public abstract class WebViewFeature {
    /**
     * Whether the feature of that public name is supported; an unknown name is not.
     */
    public static boolean isFeatureSupported(String name) {
        for (PlatformFeature feature : Features.ALL) {
            if (feature.name.equals(name) && feature.isSupported()) {
                return true;
            }
        }
        return false;
    }
}
