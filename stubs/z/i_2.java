// Stand-in for ExoPlayer's extractor.DefaultExtractorInput (R8 name) over bytes in memory: m = peekFully(offset,
// target, length), c = advancePeekPosition, k = the peek position.
package z;

import java.io.EOFException;

public final class i_2 {
    private final byte[] data;
    public int k;

    public i_2(byte[] data) { this.data = data; }

    public boolean m(int offset, byte[] target, int length, boolean allowEndOfInput) throws EOFException {
        if (k + length > data.length) throw new EOFException();
        System.arraycopy(data, k, target, offset, length);
        k += length;
        return true;
    }

    public boolean c(int length, boolean allowEndOfInput) throws EOFException {
        if (k + length > data.length) throw new EOFException();
        k += length;
        return true;
    }
}
