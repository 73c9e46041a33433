// Stand-in for ExoPlayer's R8-named EventDispatcher lambda; case 6 tells the listener of an audio sink error.
package v;

public final class o_2 implements Runnable {
    private final F_2.Dispatcher dispatcher;
    private final Object arg;
    private final int kind;

    public o_2(F_2.Dispatcher dispatcher, Object arg, int kind) {
        this.dispatcher = dispatcher;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) dispatcher.listener.onAudioSinkError((Exception) arg);
    }
}
