// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a Kotlin type (KotlinType), named by its class and whether it is marked nullable.
package kotlin.reflect.jvm.internal.impl.types;

public abstract class x_2 {
  private final String className;
  private final boolean markedNullable;

  protected x_2() {
    this(null, false);
  }

  /** className: the Kotlin name of the type's class ("kotlin.Int"), or null for a type without one. */
  protected x_2(String className, boolean markedNullable) {
    this.className = className;
    this.markedNullable = markedNullable;
  }

  public String getClassName() {
    return className;
  }

  public boolean isMarkedNullable() {
    return markedNullable;
  }
}
