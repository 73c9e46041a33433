package io.mirilin.dalretia.ui.main.device.detail.cam.fragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import j0.ControlViewStandIn
import videostream.StreamParams

/** The live view's player: an ExoPlayer, with a loading indicator and the player's controls over it. */
class CamVideoPlayer(context: Context) : FrameLayout(context) {
    /** The player and the handler that starts playback (message 0) once it was asked for. */
    class Controller {
        var playback: ExoPlayer? = null
        val handler = Handler(Looper.getMainLooper()) { if (it.what == 0) playback?.play(); true }
    }

    val controller = Controller()
    private val loading = ProgressBar(context).also { addView(it, LayoutParams(-2, -2, 17)) }
    // The controls hide a while after their last use; a tap on the player shows them again.
    val controls = ControlViewStandIn(context).also { addView(it); setOnClickListener { _ -> it.visibility = View.VISIBLE } }
    var autoPlay = false
        private set
    /** What a playback error does. */
    var onError: ((PlaybackException) -> Unit)? = null

    fun setShowLoading(show: Boolean) {
        loading.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setAutoPlay(auto: Boolean) {
        autoPlay = auto
    }

    fun reset() {
        controller.playback?.stop()
    }

    fun release() {
        controller.playback?.release()
        controller.playback = null
        controls.m0 = null
    }

    fun load(url: String, params: StreamParams) {
        controller.playback = ExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) { onError?.invoke(error) }
            })
            setMediaItem(MediaItem.fromUri(url), params.startMs)
            prepare()
        }.also { controls.m0 = it }
    }
}

/** The live view's RTC session holder; reset hands it a new session, or with null ends the current one. */
class CamPresenter {
    var session: Any? = null
        private set

    fun reset(session: Any?) {
        this.session = session
    }
}
