package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stand-in for a shrunk name of kotlin-reflect's JvmTypeFactory: d makes the object type of an internal name. */
public final class j_2 {
    private j_2() {}

    public static o_2 d(String internalName) { return new o_2("L" + internalName + ";"); }
}
