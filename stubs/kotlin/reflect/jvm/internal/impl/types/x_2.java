// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a Kotlin type (KotlinType), a constructor with its arguments.
package kotlin.reflect.jvm.internal.impl.types;

import java.util.Collections;
import java.util.List;

public class x_2 {
  private final L_2 constructor;
  private final List<G_2> arguments;
  private final boolean nullable;

  protected x_2() {
    this(null, Collections.emptyList(), false);
  }

  public x_2(L_2 constructor, List<G_2> arguments, boolean nullable) {
    this.constructor = constructor;
    this.arguments = arguments;
    this.nullable = nullable;
  }

  /** The type constructor. */
  public L_2 u() {
    return constructor;
  }

  public List<G_2> getArguments() {
    return arguments;
  }

  public boolean isMarkedNullable() {
    return nullable;
  }
}
