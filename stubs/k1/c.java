// Stand-in for an R8-named Firebase handler lambda: its target and which case it runs.
package k1;

public final class c {
    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
