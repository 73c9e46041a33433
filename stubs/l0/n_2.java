// Stand-in for ExoPlayer's util.MimeTypes (R8 name); hands on to the real MimeTypes.
package l0;

import com.google.android.exoplayer2.util.MimeTypes;

public final class n_2 {
    public static int f(String mimeType) { return MimeTypes.getTrackType(mimeType); }

    public static String b(String codec) { return MimeTypes.getMediaMimeType(codec); }

    public static boolean i(String mimeType) { return MimeTypes.isVideo(mimeType); }

    public static boolean g(String mimeType) { return MimeTypes.isAudio(mimeType); }
}
