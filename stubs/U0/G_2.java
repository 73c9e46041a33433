// Stand-in for an R8-named holder of one value; nothing reads it.
package U0;

public final class G_2 {
    public final Object value;

    public G_2(Object value) { this.value = value; }
}
