// Stand-in for the androidx.activity owner type AssetRequestHandler's kind-2 constructor takes (marker).
package androidx.activity;

public class h_2 {
}
