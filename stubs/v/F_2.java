// Stand-in for ExoPlayer's MediaCodecAudioRenderer (R8 name): K0 is its event dispatcher (b: handler).
package v;

import android.os.Handler;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class F_2 {
    public final Dispatcher K0;

    public F_2(Dispatcher dispatcher) { this.K0 = dispatcher; }

    /** Posts audio events to the listener on the handler's thread. */
    public static final class Dispatcher {
        public final Handler b;
        public final AudioRendererEventListener listener;

        public Dispatcher(Handler handler, AudioRendererEventListener listener) {
            this.b = handler;
            this.listener = listener;
        }
    }
}
