// Stand-in for androidx.arch.core SafeIterableMap: a linked map in insertion order.
package e;

public class f_2 {
    public c_2 a; // head
    public c_2 b; // tail
    public int d; // size

    /** The entry for key, or null. */
    public c_2 a(Object key) {
        c_2 entry = a;
        while (entry != null && !entry.a.equals(key)) {
            entry = entry.c;
        }
        return entry;
    }
}
