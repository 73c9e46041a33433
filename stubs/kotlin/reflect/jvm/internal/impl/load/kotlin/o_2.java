// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a JVM type, written as its descriptor ("I", "Ljava/lang/String;").
package kotlin.reflect.jvm.internal.impl.load.kotlin;

public class o_2 {
  public final String descriptor;

  public o_2(String descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public String toString() {
    return descriptor;
  }
}
