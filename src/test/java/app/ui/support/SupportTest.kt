/*
 * Robolectric tests for dialog and bottom-sheet handling in TestSheetFragment, the setup screens'
 * toolbar, and the ListenerHolder socket client. The sheet tests feed sheetQueue and the dialog
 * methods and then check which window shows or which callbacks ran. The socket test runs against a
 * CloudSocketStandIn: it checks the handshake headers and that a message from a second connection
 * reaches the SocketListener.
 */
package app.ui.support

import android.view.View
import androidx.appcompat.widget.Toolbar
import io.mirilin.dalretia.R
import io.mirilin.dalretia.open
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import handler.ListenerHolder
import handler.SocketListener
import io.mirilin.dalretia.TestSheetFragment
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetCallbackArgs
import io.mirilin.dalretia.architecture.ui.dialog.BottomSheetConfig
import io.mirilin.dalretia.architecture.ui.dialog.DialogArgs
import io.mirilin.dalretia.architecture.ui.dialog.DialogConfig
import io.mirilin.dalretia.architecture.ui.dialog.NDDialog
import io.mirilin.dalretia.host
import io.mirilin.dalretia.shownDialog
import cloud.CloudSocketStandIn
import io.mirilin.dalretia.waitMain
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Test
    fun cancelsCloseTheShownSheetFirst() {
        val f = host(TestSheetFragment())
        val runs = mutableListOf<String>()
        // A sheet with no callback, shown first so the dialog opened next has something to hide.
        f.sheetQueue.value = BottomSheetConfig(View(f.context), null)
        // Opening the dialog hides the sheet, as the assert below checks.
        f.showDialog(DialogArgs { runs += "dialog" })
        assertFalse(f.bottomSheet!!.dialog.isShowing)
        // Callback args posted to the same queue. The expected order says the sheet's callback
        // runs before the dialog's.
        f.sheetQueue.value = BottomSheetCallbackArgs { runs += "sheet" }
        // The returned dialog is discarded; the call only has to happen before runs is read.
        shownDialog()
        assertEquals(listOf("sheet", "dialog"), runs)
    }

    @Test
    fun setupScreensGetToolbarWithUp() {
        val activity = setupActivity()
        // screen() sets a custom view on the action bar. After opening belsaVelFragment with uuid
        // g1, setup_toolbar shows a navigation icon.
        activity.screen()
        assertNotNull(activity.supportActionBar!!.customView)
        activity.open(R.id.belsaVelFragment, "uuid" to "g1")
        assertNotNull(activity.requireViewById<Toolbar>(R.id.setup_toolbar).navigationIcon)
    }

    @Test
    fun dismissActionClosesDialog() {
        val f = host(TestSheetFragment())
        // A dialog with id 1 of type VERTICAL_ACTION; the !! below asserts that it was shown
        // before dismissDialog leaves none.
        f.showDialog(DialogConfig(1, NDDialog.Type.VERTICAL_ACTION, "a", null, null))
        shownDialog()!!
        f.dismissDialog()
        assertNull(shownDialog())
    }

    @Test
    fun socketSendsCredentialsAndHandsCloudMessagesOn() {
        val cloud = CloudSocketStandIn()
        val got = mutableListOf<String>()
        val config = ListenerHolder.Config(cloud.url, ListenerHolder.User("t", "a"))
        ListenerHolder(config, object : SocketListener {
            override fun onGatewayOTAStatusUpdated(uuid: String, otaStatus: Int) { got += "$uuid $otaStatus" }
        }).client
        waitMain { cloud.headers.isNotEmpty() }
        assertEquals(listOf("app", "t", "a"), listOf("type", "cert", "uuid").map { cloud.headers[0][it] })
        val gateway = OkHttpClient().newWebSocket(Request.Builder().url(cloud.url).build(), object : WebSocketListener() {})
        // A message sent from a second connection must reach the listener as uuid gw1 and status
        // 3.
        gateway.send("""{"event":"ota","uuid":"gw1","status":3}""")
        waitMain { got.isNotEmpty() }
        assertEquals(listOf("gw1 3"), got)
        cloud.close()
    }
}
