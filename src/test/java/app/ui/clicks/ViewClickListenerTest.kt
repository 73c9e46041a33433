/*
 * Clicks through view listeners on several screens: closing the web view, copying a gateway
 * product ID, the detail range and back, the HVSM FAQ link, the setup guide's next button, and the
 * post search. start() builds an activity with Serializable extras and brings it up through
 * Robolectric's setup(). tapBack() clicks the toolbar's navigation button. Each test checks a
 * visible effect: a finishing activity, clipboard contents, a chart start time, a started intent's
 * data or the navigation destination.
 */
package app.ui.clicks

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import chartview.TimeRangeChartView
import io.mirilin.dalretia.R
import io.mirilin.dalretia.host
import io.mirilin.dalretia.nav
import io.mirilin.dalretia.screen
import io.mirilin.dalretia.setupActivity
import io.mirilin.dalretia.ui.devicesettings.general.hvsm.HVSMSettingsFragment
import io.mirilin.dalretia.ui.devicesetup.DeviceSetupActivity.Companion.EXTRA_DEVICE
import io.mirilin.dalretia.ui.devicesetup.general.DeviceSetupGuideFragment
import io.mirilin.dalretia.ui.main.device.detail.DeviceDetailActivity
import io.mirilin.dalretia.ui.main.device.setting.OptionsSettingActivity
import io.mirilin.dalretia.ui.main.home.search.SearchPostActivity
import io.mirilin.dalretia.ui.webview.NestedWebViewActivity
import io.mirilin.dalretia.url.LinkPageURL
import io.mirilin.product.dalretia.services.device.model.v1.enums.NDDeviceModel
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewClickListenerTest {

    /**
     * Extras are limited to Serializable, so a single putExtra overload accepts every extra, enum
     * models included.
     */
    private fun <A : Activity> start(type: Class<A>, vararg extras: Pair<String, java.io.Serializable>): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Takes the first ImageButton child of the toolbar as the navigation button; first() throws if
     * the toolbar has none.
     */
    private fun Activity.tapBack(toolbar: Int) =
        findViewById<Toolbar>(toolbar).let { t -> (0 until t.childCount).map(t::getChildAt).first { it is ImageButton }.performClick() }

    @Test
    fun webViewCloseEndsTheBrowser() {
        val web = start(NestedWebViewActivity::class.java, "url" to "https://example.org")
        web.findViewById<View>(R.id.web_close).performClick()
        // The close button ends the activity.
        assertTrue(web.isFinishing)
    }

    @Test
    fun gatewayProductIdIsCopied() {
        // The uuid P123 is the value the product ID row copies.
        val settings = start(OptionsSettingActivity::class.java, "model" to NDDeviceModel.CUBE, "uuid" to "P123")
        settings.findViewById<View>(R.id.product_id_item).performClick()
        val clip = (settings.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clip is labelled Product ID and holds the uuid.
        assertEquals("Product ID" to "P123", clip.description.label to clip.getItemAt(0).text)
    }

    @Test
    fun detailRangeStartsAtMidnightAndBackLeaves() {
        val detail = start(DeviceDetailActivity::class.java, "model" to NDDeviceModel.MOTION, "name" to "Hall")
        // Applying the range without changing it starts the chart at today's midnight.
        detail.findViewById<View>(R.id.detail_range_apply).performClick()
        // Midnight today in the default time zone, built here to compare against the chart's start
        // time.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(midnight.timeInMillis, detail.findViewById<TimeRangeChartView>(R.id.motionChart).initStartTime)
        // The toolbar's back button finishes the detail activity.
        detail.tapBack(R.id.detail_toolbar)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun hvsmHelpOpensItsFaq() {
        val f = host(HVSMSettingsFragment())
        f.requireView().findViewById<View>(R.id.hvsm_cal_error_faq).performClick()
        // The HVSM help row opens its FAQ page.
        assertEquals(LinkPageURL.HVSM_CAL_ERROR.URL, shadowOf(f.requireActivity()).nextStartedActivity.dataString)
    }

    @Test
    fun guideGoesOnByDeviceKind() {
        val activity = setupActivity(EXTRA_DEVICE to "THERMO")
        // For THERMO, next goes straight to the check step.
        activity.screen().requireView().findViewById<View>(R.id.setup_guide_next).performClick()
        assertEquals(R.id.deviceSetupCheckFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun hvsmGuideAsksForTheSimCheckFirst() {
        val activity = setupActivity(EXTRA_DEVICE to "SMH")
        val guide = activity.screen() as DeviceSetupGuideFragment
        // For SMH, next opens a SIM check sheet instead of navigating, so the guide stays the
        // current destination.
        guide.requireView().findViewById<View>(R.id.setup_guide_next).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(R.id.deviceSetupGuideFragment, activity.nav.currentDestination!!.id)
        // The sheet's button closes the sheet and moves on to the check step.
        sheet.findViewById<View>(R.id.check_sheet_button).performClick()
        assertEquals(false, sheet.isShowing)
        assertEquals(R.id.deviceSetupCheckFragment, activity.nav.currentDestination!!.id)
    }

    @Test
    fun postSearchShowsResultsAndBackLeaves() {
        val search = start(SearchPostActivity::class.java)
        val nav = (search.supportFragmentManager.findFragmentById(R.id.search_nav_host) as NavHostFragment).navController
        search.findViewById<View>(R.id.post_search_button).performClick()
        // Results appear after an asynchronous step, so the test waits for the destination to
        // change.
        io.mirilin.dalretia.waitMain { nav.currentDestination!!.id == R.id.postSearchResultFragment }
        assertEquals(R.id.postSearchResultFragment, nav.currentDestination!!.id)
        // The first back returns from the results to the search form, and the second finishes the
        // activity.
        search.tapBack(R.id.search_toolbar)
        assertEquals(R.id.postSearchFragment, nav.currentDestination!!.id)
        search.tapBack(R.id.search_toolbar)
        assertTrue(search.isFinishing)
    }
}
