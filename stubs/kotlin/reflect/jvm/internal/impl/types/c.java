// Stand-in for kotlin-reflect's KotlinTypeFactory (R8 name).
package kotlin.reflect.jvm.internal.impl.types;

import java.util.List;

public final class c {
    /** simpleType(arguments, attributes, constructor, nullable). */
    @SuppressWarnings("unchecked")
    public static x_2 u(List<?> arguments, I_2 attributes, L_2 constructor, boolean nullable) {
        return new x_2(constructor, (List<G_2>) arguments, nullable);
    }
}
