package R;

// Holds the list of path mappings (b) and its kind.
public final class i_2 {
    public final int kind;
    public final Object b;

    public i_2(Object list, int kind) {
        this.b = list;
        this.kind = kind;
    }
}
