// Stand-in for androidx.versionedparcelable VersionedParcel: field-keyed reading and writing over three caches.
package L;

public abstract class b_2 {
    public final f.b_2 a;
    public final f.b_2 b;
    public final f.b_2 c;

    public b_2(f.b_2 a, f.b_2 b, f.b_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /** A reader of the current nested field. */
    public abstract b_2 a();

    /** Moves to field key; false when absent. */
    public abstract boolean e(int key);

    /** Starts writing field key. */
    public abstract void h(int key);
}
