// Stand-in for an R8-named class of ExoPlayer UI (exoplayer-ui is not served) whose static a(w) a
// control button runs: it runs the action that its owner gives.
package j0;

public final class w {
    private final Runnable action;

    public w(Runnable action) {
        this.action = action;
    }

    public static void a(w target) {
        target.action.run();
    }
}
