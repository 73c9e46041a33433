// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: the factory of JVM types (k is its one instance).
package kotlin.reflect.jvm.internal.impl.load.kotlin;

public final class w {
  public static final w k = new w();

  private w() {}

  public o_2 createFromString(String descriptor) {
    return new o_2(descriptor);
  }
}
