// Stand-in for ExoPlayer's audio.AudioAttributes (R8 name): f contentType, g flags, h usage, i allowedCapturePolicy,
// j spatializationBehavior.
package v;

public final class d_2 {
    public final int f, g, h, i, j;

    public d_2(int f, int g, int h, int i, int j) {
        this.f = f; this.g = g; this.h = h; this.i = i; this.j = j;
    }
}
