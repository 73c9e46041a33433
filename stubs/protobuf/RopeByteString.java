// Stand-in for kotlin-reflect's shaded protobuf RopeByteString under its R8 member names: m = the least length of a
// balanced rope of each depth, g = total length, h/i = left and right.
package protobuf;

import java.util.ArrayList;
import java.util.List;

public final class RopeByteString extends ByteString {
    public static final int[] m;

    static {
        List<Integer> lengths = new ArrayList<>();
        for (int a = 1, b = 1; a > 0; b = a + b, a = b - a) lengths.add(a);
        lengths.add(Integer.MAX_VALUE);
        m = lengths.stream().mapToInt(Integer::intValue).toArray();
    }

    public final int g;
    public final ByteString h;
    public final ByteString i;
    private final int depth;

    public RopeByteString(ByteString left, ByteString right) {
        h = left;
        i = right;
        g = left.size() + right.size();
        depth = Math.max(depthOf(left), depthOf(right)) + 1;
    }

    private static int depthOf(ByteString piece) {
        return piece instanceof RopeByteString ? ((RopeByteString) piece).depth : 0;
    }

    @Override public int size() { return g; }

    @Override public boolean o() { return g >= m[depth]; }
}
