/*
 * Runs or builds one of several objects chosen by the integer type. Types 0 and 2 run the optional
 * cancel callbacks of bottom-sheet and dialog arguments, and type 1 dismisses a fragment's dialog
 * handler. These first three return Unit. Types 3 to 5 return configured holders for the post
 * search screens, and any other type returns an HTTP client with a WebSocket opened on it. Callers
 * must therefore know which type they asked for before using the result.
 */
package app.ui.support

import handler.ListenerHolder
import app.ui.holder.PostSearchHolder
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetArgs
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetCallbackArgs
import io.mirilin.dalretia.architecture.ui.dialog.DialogArgs
import io.mirilin.dalretia.architecture.ui.dialog.DialogBuilder
import io.mirilin.dalretia.architecture.ui.fragment.NDBaseFragment
import io.mirilin.dalretia.ui.main.home.search.PostSearchAllHistoryFragment
import io.mirilin.dalretia.ui.main.home.search.PostSearchFragment
import io.mirilin.dalretia.ui.main.home.search.PostSearchListener
import io.mirilin.dalretia.ui.main.home.search.PostSearchResultFragment
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class WebSocketConnectAction(
    val target: Any,
    val type: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                ((target as BottomSheetArgs) as BottomSheetCallbackArgs).onCancel?.invoke()
                Unit
            }
            1 -> {
                (target as NDBaseFragment).dialogHandler().dismiss()
                Unit
            }
            2 -> {
                ((target as DialogBuilder) as DialogArgs).onCancel?.invoke()
                Unit
            }
            // The two search holders each get a listener bound to their fragment, with 0 or 1 as
            // the listener's code.
            3 -> PostSearchHolder().apply { listener = PostSearchListener(target as PostSearchAllHistoryFragment, 0) }
            4 -> PostSearchHolder().apply { listener = PostSearchListener(target as PostSearchFragment, 1) }
            5 -> ResultScrollHolder().apply {
                val fragment = target as PostSearchResultFragment
                // The scroll listener is bound to this same holder, and the holder's own listener
                // is then built from the fragment.
                fragment.binding.recyclerView.addOnScrollListener(ScrollListenerAdapter(this))
                listener = WebSocketListenerImpl(fragment)
            }
            else -> OkHttpClient.Builder().pingInterval(4, TimeUnit.MINUTES).build().apply {
                val holder = target as ListenerHolder
                val request = Request.Builder()
                    .url(holder.config.wsEndpoint)
                    .addHeader("type", "app")
                    .addHeader("cert", holder.config.user.token)
                    .addHeader("uuid", holder.config.user.appUUID)
                    .build()
                // The WebSocket that newWebSocket returns is not kept. The branch returns the
                // client, and socket events go to the WebSocketListenerImpl built from the holder.
                newWebSocket(request, WebSocketListenerImpl(holder))
            }
        }
    }
}
