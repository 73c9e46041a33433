package app.ui.support

import androidx.recyclerview.widget.RecyclerView

/** The search-result list's scroll state holder and its listener. */
class ResultScrollHolder {
    var listener: WebSocketListenerImpl? = null
}

/** The search-result list's scroll listener, bound to its holder. */
class ScrollListenerAdapter(val holder: ResultScrollHolder) : RecyclerView.OnScrollListener()
