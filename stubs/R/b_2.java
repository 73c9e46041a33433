// Stand-in for ExoPlayer's metadata.id3.Id3Decoder (R8 name): x = decode(size, data); hands on to the real decoder.
package R;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

public final class b_2 {
    private final Id3Decoder decoder;

    public b_2(G.d_2 framePredicate) { decoder = new Id3Decoder(framePredicate); }

    public Metadata x(int size, byte[] data) { return decoder.decode(data, size); }
}
