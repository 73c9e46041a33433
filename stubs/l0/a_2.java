// Stand-in for ExoPlayer's util.Log (R8 name): q = e; hands on to the real Log.
package l0;

import com.google.android.exoplayer2.util.Log;

public final class a_2 {
    public static void q(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }
}
