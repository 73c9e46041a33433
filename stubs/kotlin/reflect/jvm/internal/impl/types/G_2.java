// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a type projection of a type with a variance.
package kotlin.reflect.jvm.internal.impl.types;

public final class G_2 implements O_2 {
  public final x_2 type;
  public final Variance variance;

  public G_2(x_2 type, Variance variance) {
    this.type = type;
    this.variance = variance;
  }

  @Override
  public boolean c() {
    return false;
  }

  @Override
  public x_2 b() {
    return type;
  }
}
