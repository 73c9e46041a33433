// Stand-in for kotlin-reflect's TypeAttributes (R8 name); h is the empty set.
package kotlin.reflect.jvm.internal.impl.types;

public final class I_2 {
    public static final I_2 h = new I_2();
}
