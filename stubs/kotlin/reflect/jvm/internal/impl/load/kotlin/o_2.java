package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stand-in for a shrunk name of kotlin-reflect's JvmType: a type as the JVM writes it. */
public class o_2 {
    public final String descriptor;

    public o_2(String descriptor) { this.descriptor = descriptor; }
}
