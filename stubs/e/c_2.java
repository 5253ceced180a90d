// Stand-in for androidx.arch.core SafeIterableMap.Entry: key, value and links.
package e;

public class c_2 {
    public final Object a; // key
    public final Object b; // value
    public c_2 c; // next
    public c_2 d; // previous

    public c_2(Object key, Object value) {
        this.a = key;
        this.b = value;
    }
}
