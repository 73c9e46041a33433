// Stand-in for kotlin-reflect's descriptor utilities (R8 name): j(d).h() is the built-ins of d's module.
package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil;

import kotlin.reflect.jvm.internal.impl.types.x_2;

public final class a_2 {
    private static final a_2 BUILT_INS = new a_2();

    /** The module of a declaration. */
    public static a_2 j(Object declaration) { return BUILT_INS; }

    /** The module's built-ins. */
    public a_2 h() { return this; }

    /** getArrayElementType: the element type of Array<T> is T. */
    public x_2 f(x_2 arrayType) { return arrayType.getArguments().get(0).type; }
}
