// Stand-in for ExoPlayer's Format (R8 name), read from a real Format: g label, h language, j roleFlags, m bitrate,
// n codecs, q sampleMimeType, v width, w height, D channelCount, E sampleRate.
package t;

import com.google.android.exoplayer2.Format;

public final class J_2 {
    public final String g, h, n, q;
    public final int j, m, v, w, D, E;

    public J_2(Format format) {
        g = format.label; h = format.language; n = format.codecs; q = format.sampleMimeType;
        j = format.roleFlags; m = format.bitrate; v = format.width; w = format.height;
        D = format.channelCount; E = format.sampleRate;
    }
}
