package app.webview;

import java.util.Arrays;

import webcompat.ProviderFactory;

/**
 * A WebView feature known by its public name. It is supported when the device's framework has it,
 * else when the WebView provider reports its internal name.
 */
public abstract class PlatformFeature {
    public final String name;
    public final String internalName;

    public PlatformFeature(String name, String internalName) {
        this.name = name;
        this.internalName = internalName;
    }

    public abstract boolean isAvailableOnDevice();

    public boolean isSupported() {
        return isAvailableOnDevice() || Arrays.asList(ProviderFactory.factory.features).contains(internalName);
    }
}
