// Stand-in for the androidx.activity callback type AssetRequestHandler's kind-2 constructor takes (marker).
package Z;

public class a_2 {
}
