/*
 * Drives the dealer-password step of setup, BelsaVelFragment, inside a setup activity for a device
 * named "Cube A", opened on gateway g1, with a new activity for each test. confirm points that
 * screen's view model at a MockWebServer so the sent body and the reply can be checked. The last
 * two tests instead start the home screen against DalretiaCloudStandIn on port 18086.
 */
package app.belsavel

import android.view.View
import android.widget.TextView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.architecture.ui.inputtext.TextInput
import io.mirilin.dalretia.network.CloudClient
import io.mirilin.dalretia.open
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.shownDialog
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_NAME
import io.mirilin.dalretia.ui.devicesetup.dealer.BelsaVelFragment
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupEntryFragment
import io.mirilin.dalretia.waitMain
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.recyclerview.widget.RecyclerView
import cloud.DalretiaCloudStandIn
import io.mirilin.dalretia.storage.cache.CachedDatabase
import io.mirilin.dalretia.storage.cache.data.HomePostCacheInfo
import io.mirilin.dalretia.ui.main.startHome
import io.mirilin.dalretia.ui.main.waitFor
import io.mirilin.product.dalretia.NDDalretia
import io.mirilin.product.dalretia.services.post.model.v2.FeeReport
import io.mirilin.product.dalretia.services.post.model.v2.MultipleArticlePost
import io.mirilin.product.dalretia.services.post.model.v2.Post
import io.mirilin.product.dalretia.services.post.model.v2.ReportFooter
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealerTest {
    private val server = MockWebServer()
    private val activity = setupActivity(EXTRA_NAME to "Cube A")
    private val dealer = activity.open(R.id.belsaVelFragment, "uuid" to "g1") as BelsaVelFragment

    private fun confirm(password: String) {
        // The client must be replaced before the click, because the confirm sends through it; the
        // server's root URL loses its trailing slash.
        dealer.dealerSettingViewModel.value.cloud = CloudClient(server.url("").toString().trimEnd('/'))
        dealer.requireView().requireViewById<TextInput>(R.id.dealer_password).setText(password)
        dealer.binding!!.confirmButton.performClick()
    }

    /**
     * Null until the finish screen with its message is the current screen; the tests poll on it.
     */
    private fun finishText() = activity.screen().view?.findViewById<TextView>(R.id.setup_finish_message)?.text?.toString()

    @Test
    fun savedPasswordGoesToFinish() {
        server.enqueue(MockResponse())
        confirm("1234")
        // The request body is exactly a JSON object holding the typed password.
        assertEquals("""{"password":"1234"}""", server.takeRequest().body.readUtf8())
        // The finish screen shows only once the reply is handled, hence the wait before reading
        // its message.
        waitMain { finishText() != null }
        assertEquals("Cube A is ready.", finishText())
    }

    @Test
    fun unknownDealerShowsItsDialog() {
        // A 404 reply whose body carries code 40400 must bring up the dialog titled "Dealer not
        // found".
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"code":40400}"""))
        confirm("0000")
        waitMain { shownDialog() != null }
        assertEquals("Dealer not found", shownDialog()!!.config.title)
    }

    @Test
    fun confirmWaitsForPasswordAndSkipGoesToFinishWhichCloses() {
        // With the password empty, confirm starts disabled; one typed character enables it.
        assertFalse(dealer.binding!!.confirmButton.isEnabled)
        dealer.binding!!.passwordInput.setText("1")
        assertTrue(dealer.binding!!.confirmButton.isEnabled)
        // Skip needs no server: it goes straight to the finish screen, whose done button finishes
        // the activity.
        dealer.requireView().requireViewById<View>(R.id.dealer_skip).performClick()
        assertEquals("Cube A is ready.", finishText())
        activity.screen().requireView().requireViewById<View>(R.id.setup_finish_done).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun setupEntryListsTheKindsTheCloudOffers() = DalretiaCloudStandIn(18086).use {
        // The cloud is given a one-kind list, "ATTO", and the held AppSettingStore instance is
        // cleared before the home screen starts.
        io.mirilin.dalretia.ui.main.postToCloud("v1/app-settings/devices", "\"ATTO\"")
        io.mirilin.dalretia.data.appsetting.AppSettingStore.instance = null
        val (main, home) = startHome()
        shadowOf(main).clickMenuItem(R.id.action_add_device)
        waitFor { home.parentFragmentManager.fragments.singleOrNull() is DeviceSetupEntryFragment }
        val menu = (home.parentFragmentManager.fragments.single() as DeviceSetupEntryFragment).addDeviceTypeMenu
        // The menu's adapter fills in later, so the test waits for its single item before checking
        // that it is ATTO.
        waitMain { menu.adapter!!.itemCount == 1 }
        assertEquals("ATTO", (menu.adapter as devicetype.AddDeviceTypeAdapter).currentList.single().toString())
        NDDalretia.mInstance = null
    }

    @Test
    fun reportAndArticleLinksOpenInTheBrowser() = DalretiaCloudStandIn(18086).use {
        val (main, home) = startHome()
        // posts replaces the cached home feed. On another thread it deletes every home_post row
        // and inserts one cache row per post, then joins, so the feed is written before the test
        // goes on.
        fun posts(vararg p: Post) = thread { CachedDatabase.getInstance(main).run { openHelper.writableDatabase.execSQL("DELETE FROM home_post"); p.forEach { homePostDao().insert(HomePostCacheInfo(it.id, it)) } } }.join()
        posts(FeeReport().apply { id = 3; title = "Fees"; footer = ReportFooter("https://r") },
            MultipleArticlePost(listOf("https://a", "https://b")).apply { id = 4; footer = ReportFooter("https://c") })
        val feed = home.requireView().findViewById<RecyclerView>(R.id.home_post_list)
        // Six rows are expected; rows 1, 3, 4 and 5 carry the four links.
        waitFor { feed.childCount == 6 }
        // Each link row shows its URL and, when tapped, starts an activity with that URL as its
        // data.
        for ((row, url) in listOf(1 to "https://r", 3 to "https://a", 4 to "https://b", 5 to "https://c")) {
            (feed.getChildAt(row) as TextView).run { assertEquals(url, text); performClick() }
            assertEquals(url, shadowOf(main).nextStartedActivity.dataString)
        }
        NDDalretia.mInstance = null
        posts()
    }
}
