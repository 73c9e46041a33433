// Stand-in for ExoPlayer's AudioAttributes.Api32 (R8 name).
package v;

import android.media.AudioAttributes;

public final class c {
    public static void a(AudioAttributes.Builder builder, int spatializationBehavior) {
        builder.setSpatializationBehavior(spatializationBehavior);
    }
}
