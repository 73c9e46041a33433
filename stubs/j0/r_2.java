// Stand-in for the R8 name of ExoPlayer UI's text track list (exoplayer-ui is not served): holds its control view.
package j0;

public final class r_2 {
    public final ControlViewStandIn h;

    public r_2(ControlViewStandIn controlView) {
        h = controlView;
    }
}
