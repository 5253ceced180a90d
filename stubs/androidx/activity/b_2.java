// Stand-in for the androidx.activity callback type AssetRequestHandler's kind-6 constructor takes (marker).
package androidx.activity;

public class b_2 {
}
