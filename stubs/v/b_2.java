// Stand-in for ExoPlayer's AudioAttributes.Api29 (R8 name).
package v;

import android.media.AudioAttributes;

public final class b_2 {
    public static void a(AudioAttributes.Builder builder, int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }
}
