// Stand-in for an R8-named constant holder; h is the value kind 13 keeps.
package w9;

public final class c {
    public static final Object h = new Object();
}
