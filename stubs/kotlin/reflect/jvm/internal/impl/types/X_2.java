// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: an unwrapped Kotlin type; u() gives its type constructor.
package kotlin.reflect.jvm.internal.impl.types;

public abstract class X_2 extends x_2 {
  public abstract L_2 u();
}
