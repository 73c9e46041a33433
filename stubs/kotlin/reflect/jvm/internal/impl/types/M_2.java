// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a substitution of type projections by type constructor; g(key) is null for no substitution.
package kotlin.reflect.jvm.internal.impl.types;

public abstract class M_2 {
  public abstract O_2 g(L_2 key);
}
