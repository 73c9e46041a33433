// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: the type utilities; e(type) tells a nullable type.
package kotlin.reflect.jvm.internal.impl.types;

public final class V {
  private V() {}

  public static boolean e(x_2 type) {
    return type.isMarkedNullable();
  }
}
