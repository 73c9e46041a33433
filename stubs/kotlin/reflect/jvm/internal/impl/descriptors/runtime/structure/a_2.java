// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a Java declaration that declares type parameters (a class or a method).
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

import java.util.List;

public interface a_2 {
  /** The type parameters in declaration order. */
  List<?> getTypeParameters();
}
