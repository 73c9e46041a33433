// Stand-in for kotlin-reflect's KotlinType (R8 name): a constructor with its arguments.
package kotlin.reflect.jvm.internal.impl.types;

import java.util.List;

public class x_2 {
    private final L_2 constructor;
    private final List<G_2> arguments;
    private final boolean nullable;

    public x_2(L_2 constructor, List<G_2> arguments, boolean nullable) {
        this.constructor = constructor;
        this.arguments = arguments;
        this.nullable = nullable;
    }

    /** The type constructor. */
    public L_2 u() { return constructor; }

    public List<G_2> getArguments() { return arguments; }

    public boolean isMarkedNullable() { return nullable; }
}
