// Stand-in for an R8-named ExoPlayer interface that the track-name helper declares (no members are called).
package j0;

public interface J_2 {}
