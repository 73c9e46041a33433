package kotlin.reflect.jvm.internal.impl.load.kotlin;

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

/** Stand-in for a shrunk name of kotlin-reflect's JvmType.Primitive: i is its primitive type, null for void. */
public final class n_2 extends o_2 {
    public final JvmPrimitiveType i;

    public n_2(JvmPrimitiveType i) {
        super(i == null ? "V" : i.getDesc());
        this.i = i;
    }
}
