// Stand-in for ExoPlayer's util.ParsableByteArray (R8 name): a is the data; hands on to the real class.
package l0;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class t_2 {
    public final byte[] a;
    private final ParsableByteArray bytes;

    public t_2(int size) {
        a = new byte[size];
        bytes = new ParsableByteArray(a);
    }

    public void F(int position) { bytes.setPosition(position); }

    public int w() { return bytes.readUnsignedInt24(); }

    public void G(int count) { bytes.skipBytes(count); }

    public int t() { return bytes.readSynchSafeInt(); }
}
