// Stand-in for kotlin-reflect's TypeConstructor (R8 name): its declaration, type parameters and supertypes.
package kotlin.reflect.jvm.internal.impl.types;

import java.util.Collection;
import java.util.List;

public class L_2 {
    private final Object declaration;
    private final List<?> parameters;
    private final Collection<x_2> supertypes;

    public L_2(Object declaration, List<?> parameters, Collection<x_2> supertypes) {
        this.declaration = declaration;
        this.parameters = parameters;
        this.supertypes = supertypes;
    }

    public List<?> getParameters() { return parameters; }

    /** The declaration (classifier descriptor). */
    public Object i() { return declaration; }

    /** The supertypes. */
    public Collection<x_2> j() { return supertypes; }
}
