// Stand-in for the R8 name of ExoPlayer UI's audio track list (exoplayer-ui is not served): holds its control view.
package j0;

public final class j_2 {
    public final ControlViewStandIn h;

    public j_2(ControlViewStandIn controlView) {
        h = controlView;
    }
}
