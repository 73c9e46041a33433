// Stand-in for ExoPlayer's util.Util (R8 name): a = SDK_INT; hands on to the real Util.
package l0;

import com.google.android.exoplayer2.util.Util;

public final class B_2 {
    public static final int a = Util.SDK_INT;
}
