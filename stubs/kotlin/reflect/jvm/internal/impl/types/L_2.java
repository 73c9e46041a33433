// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a type constructor, with its type parameters, its declaration (i()) and supertypes (j()).
package kotlin.reflect.jvm.internal.impl.types;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface L_2 {
  default List<?> getParameters() {
    return Collections.emptyList();
  }

  default Object i() {
    return null;
  }

  default Collection<x_2> j() {
    return Collections.emptyList();
  }
}
