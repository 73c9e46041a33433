// Stand-in for an R8-named kotlin-reflect class that the served kotlin-reflect does not hold under
// this name: a type projection (TypeProjectionImpl), a type with a variance, or the star projection
// of a type parameter.
package kotlin.reflect.jvm.internal.impl.types;

public class G_2 implements O_2 {
  public final x_2 type;
  public final Variance variance;
  public final Object starParameter;

  public G_2(x_2 type, Variance variance) {
    this.type = type;
    this.variance = variance;
    this.starParameter = null;
  }

  /** The star projection of a type parameter. */
  public G_2(Object typeParameter) {
    this.type = null;
    this.variance = Variance.OUT_VARIANCE;
    this.starParameter = typeParameter;
  }

  @Override
  public boolean c() {
    return starParameter != null;
  }

  @Override
  public x_2 b() {
    return type;
  }
}
