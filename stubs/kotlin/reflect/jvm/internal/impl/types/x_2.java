// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a Kotlin type (KotlinType): a constructor with its arguments, or named by its class,
// and whether it is marked nullable.
package kotlin.reflect.jvm.internal.impl.types;

import java.util.Collections;
import java.util.List;

public class x_2 {
  private final L_2 constructor;
  private final List<G_2> arguments;
  private final String className;
  private final boolean markedNullable;

  protected x_2() {
    this((String) null, false);
  }

  /** className: the Kotlin name of the type's class ("kotlin.Int"), or null for a type without one. */
  protected x_2(String className, boolean markedNullable) {
    this.constructor = null;
    this.arguments = Collections.emptyList();
    this.className = className;
    this.markedNullable = markedNullable;
  }

  public x_2(L_2 constructor, List<G_2> arguments, boolean markedNullable) {
    this.constructor = constructor;
    this.arguments = arguments;
    this.className = null;
    this.markedNullable = markedNullable;
  }

  /** The type constructor. */
  public L_2 u() {
    return constructor;
  }

  public List<G_2> getArguments() {
    return arguments;
  }

  public String getClassName() {
    return className;
  }

  public boolean isMarkedNullable() {
    return markedNullable;
  }
}
