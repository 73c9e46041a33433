package kotlin.reflect.jvm.internal.impl.types;

/** Stand-in for kotlin-reflect's TypeAttributes (R8 name); h is the empty set. */
public final class I_2 {
    public static final I_2 h = new I_2();
}
