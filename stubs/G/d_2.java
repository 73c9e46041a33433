// Stand-in for ExoPlayer's Id3Decoder.FramePredicate (R8 name).
package G;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

public interface d_2 extends Id3Decoder.FramePredicate {}
