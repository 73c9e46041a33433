// Stand-in for kotlin-reflect's TypeProjectionImpl (R8 name): a type with its variance, or a star for a type
// parameter.
package kotlin.reflect.jvm.internal.impl.types;

public class G_2 {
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
}
